/*
 * Stand-in for the Google Mobile Ads SDK's load error. The SDK's servers cannot be reached here,
 * so every load ends in NO_FILL, delivered on the main thread.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }

    public static void noFill(AdLoadCallback<?> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad(
                new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill: the ad server is not reachable")));
    }
}
