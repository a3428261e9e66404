/*
 * Receives the result of one query-info request and stores either the QueryInfo or the error
 * message in the metadata it was given. The counter drops in both cases, so it falls once per
 * finished request whatever the outcome.
 */
package unnamed;

import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;

/** Stores one ad unit's signal result and counts the request done. */
public class QueryInfoCallback extends QueryInfoGenerationCallback {
    private final QueryInfoMetadata metadata;
    private final AtomicCounter counter;

    public QueryInfoCallback(QueryInfoMetadata metadata, AtomicCounter counter) {
        this.metadata = metadata;
        this.counter = counter;
    }

    @Override
    public void onSuccess(QueryInfo queryInfo) {
        // Only queryInfo is set on success; error keeps whatever it held before.
        metadata.queryInfo = queryInfo;
        counter.decrement();
    }

    @Override
    public void onFailure(String errorMessage) {
        metadata.error = errorMessage;
        counter.decrement();
    }
}
