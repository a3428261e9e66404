package unnamed;

import com.google.android.gms.ads.query.QueryInfo;

/** One ad unit's signal request: its signals, or the error. */
public class QueryInfoMetadata {
    public final String placementId;
    public QueryInfo queryInfo;
    public String error;

    public QueryInfoMetadata(String placementId) {
        this.placementId = placementId;
    }
}
