/*
 * Stand-in for the Google Mobile Ads SDK entry point (not served, and its servers are not
 * reachable here): initialisation completes on the main thread with no adapter ready.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onInitializationComplete(new InitializationStatus() {
                });
            }
        });
    }

    public static String getVersionString() {
        return "0.0.0-stand-in";
    }

    public static void setAppMuted(boolean muted) {
    }
}
