/*
 * Stand-in for the Google Mobile Ads SDK's bidding signals. The SDK's servers cannot be reached
 * here, so generate ends in the callback's onFailure on the main thread.
 */
package com.google.android.gms.ads.query;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;

public class QueryInfo {
    private final String query;

    QueryInfo(String query) {
        this.query = query;
    }

    public static void generate(Context context, AdFormat format, AdRequest request, QueryInfoGenerationCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onFailure("No signals: the ad server is not reachable"));
    }

    public String getQuery() {
        return query;
    }
}
