/*
 * Starts the Pangle SDK with the app id from AdConfig. The volatile flag mPangleInitializing is
 * set before the asynchronous init call and cleared by the success callback, the fail callback, or
 * a thrown exception. While the flag is set, further calls return without doing anything.
 * resetInitializeSDK clears the flag from outside. Logging happens only when AdConfig.adLog is
 * true.
 */
package com.android.ads.bridge.pangle;

import android.content.Context;

import com.bytedance.sdk.openadsdk.api.init.PAGConfig;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;

import unnamed.AdConfig;
import unnamed.AdController;
import unnamed.AdSetup;
import unnamed.MathUtils;

public class PangleSdk {

    /**
     * Volatile, so a value written in an SDK callback is seen by later calls on other threads.
     */
    private static volatile boolean mPangleInitializing;

    public static void initPangleSdk(Context context) {
        try {
            // Init is skipped when it is already in progress, when the context is null, when the
            // SDK already reports success, or when the app id is not usable.
            if (!mPangleInitializing && context != null && !PAGSdk.isInitSuccess()
                    && AdSetup.isUsableValue(AdConfig.pangleAppId)) {
                // Set before the asynchronous init so that a call made while init is pending
                // returns early.
                mPangleInitializing = true;
                PAGSdk.init(context, new PAGConfig.Builder()
                        .appId(AdConfig.pangleAppId)
                        .appIcon(0)
                        .setChildDirected(0)
                        .debugLog(false)
                        .supportMultiProcess(false)
                        .build(), new PAGSdk.PAGInitCallback() {
                    @Override
                    public void success() {
                        mPangleInitializing = false;
                        if (AdConfig.adLog)
                            AdController.HttpHelper.logInfo(MathUtils.newBuilder("PangleSDKVersion: ").append(PAGSdk.getSDKVersion()).toString());
                    }

                    @Override
                    public void fail(int code, String msg) {
                        mPangleInitializing = false;
                        if (AdConfig.adLog)
                            AdController.HttpHelper.logError("Init Pangle failed: code: " + code + ", message: " + msg);
                    }
                });
            }
        } catch (Throwable e) {
            // Cleared so that a later call can try init again after a synchronous failure.
            mPangleInitializing = false;
            if (AdConfig.adLog)
                AdController.HttpHelper.logError(MathUtils.newBuilder("Init Pangle failed: ").append(e.getMessage()).toString());
        }
    }

    /**
     * Clears the in-progress flag without touching the SDK, so the next initPangleSdk call can try
     * init again.
     */
    public static void resetInitializeSDK() {
        mPangleInitializing = false;
    }
}
