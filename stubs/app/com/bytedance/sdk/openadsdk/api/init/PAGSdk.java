/*
 * Stand-in for the Pangle SDK entry point. Its server cannot be reached here, so init fails (on
 * the main thread) and the SDK never counts as initialised; loads report an error.
 */
package com.bytedance.sdk.openadsdk.api.init;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PAGSdk {
    public static final int NO_SERVER = -1;
    public static final String NO_SERVER_MSG = "The Pangle server is not reachable";

    public static boolean isInitSuccess() {
        return false;
    }

    public static String getSDKVersion() {
        return "0.0.0-stand-in";
    }

    public static void init(Context context, PAGConfig config, PAGInitCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.fail(NO_SERVER, NO_SERVER_MSG));
    }

    /** Reports a load that cannot reach the server through the listener's onError, on the main thread. */
    public static void failLoad(ErrorListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(NO_SERVER, NO_SERVER_MSG));
    }

    public interface ErrorListener {
        void onError(int code, String message);
    }

    public interface PAGInitCallback {
        void success();

        void fail(int code, String message);
    }
}
