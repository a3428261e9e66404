/*
 * Gathers ad query signals for interstitial and rewarded ad unit ids. Each id increments a shared
 * AtomicCounter, gets a QueryInfoMetadata entry keyed by that id in the static store, and starts
 * QueryInfo.generate with a QueryInfoCallback holding the entry and counter. Once all requests
 * have started, a ResultDispatcher becomes the counter's completion action and turns the store
 * into a JSON map from placement id to query string for the handler.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.services.ads.gmascar.handlers.SignalsHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Bidding signal collector implementation
 */

public class SignalsCollector implements SignalsSource {

    /**
     * Static, so each constructor call replaces the store for every instance and for dispatchers,
     * which read it through the class.
     */
    public static QueryInfoStore queryInfoMap;

    public SignalsCollector(QueryInfoStore queryInfoMap) {
        this.queryInfoMap = queryInfoMap;
    }

    @Override
    public void collectSignals(Context context, String[] interstitialIds, String[] rewardedIds, SignalsHandler handler) {
        AtomicCounter counter = new AtomicCounter();

        for (String id : interstitialIds) {
            counter.increment();
            requestSignal(context, id, AdFormat.INTERSTITIAL, counter);
        }

        for (String id : rewardedIds) {
            counter.increment();
            requestSignal(context, id, AdFormat.REWARDED, counter);
        }

        counter.onComplete = new ResultDispatcher(handler);
        // With no ids the count stays 0, so results are dispatched at once from whatever the store
        // holds.
        if(counter.count <= 0) {
            counter.onComplete.run();
        }
    }

    public final void requestSignal(Context context, String adUnitId, AdFormat adFormat, AtomicCounter counter) {
        final AdRequest request = new AdRequest.Builder().build();
        QueryInfoMetadata queryInfo = new QueryInfoMetadata(adUnitId);
        QueryInfoCallback listener = new QueryInfoCallback(queryInfo, counter);

        // An id requested twice keeps only the later entry.
        queryInfoMap.queryInfos.put(adUnitId, queryInfo);
        QueryInfo.generate(context, adFormat, request, listener);
    }

    public class ResultDispatcher implements Runnable {

        public SignalsHandler handler;

        public ResultDispatcher(SignalsHandler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            HashMap<String, String> map = new HashMap();

            String errorMsg = null;
            for (Map.Entry<String, QueryInfoMetadata> pairs : SignalsCollector.queryInfoMap.queryInfos.entrySet()) {
                QueryInfoMetadata queryInfoAdPair = pairs.getValue();
                map.put(queryInfoAdPair.placementId, (queryInfoAdPair.queryInfo != null ? queryInfoAdPair.queryInfo.getQuery() : null));
                if(queryInfoAdPair.error != null) {
                    // When several entries failed, the last one iterated wins.
                    errorMsg = queryInfoAdPair.error;
                }
            }

            // Failure is reported only when the store is empty; entries with no query still yield
            // a JSON result.
            if(map.size() > 0) {
                JSONObject json = new JSONObject(map);
                handler.onSignalsCollected(json.toString());
            } else {
                if(errorMsg == null) {
                    handler.onSignalsCollected("");
                } else {
                    handler.onSignalsCollectionFailed(errorMsg);
                }
            }
        }
    }
}
