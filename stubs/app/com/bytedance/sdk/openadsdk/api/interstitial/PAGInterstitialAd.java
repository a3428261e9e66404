/* Stand-in for the Pangle SDK's interstitial: loads report an error (no server here). */
package com.bytedance.sdk.openadsdk.api.interstitial;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.api.init.PAGSdk;

public abstract class PAGInterstitialAd {
    public static void loadAd(String unitId, PAGInterstitialRequest request, PAGInterstitialAdLoadListener listener) {
        PAGSdk.failLoad(listener::onError);
    }

    public abstract void setAdInteractionListener(PAGInterstitialAdInteractionListener listener);

    public abstract void show(Activity activity);
}
