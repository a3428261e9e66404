/* Stand-in for the Pangle SDK's banner: loads report an error (no server here). */
package com.bytedance.sdk.openadsdk.api.banner;

import android.view.View;

import com.bytedance.sdk.openadsdk.api.init.PAGSdk;

public abstract class PAGBannerAd {
    public static void loadAd(String unitId, PAGBannerRequest request, PAGBannerAdLoadListener listener) {
        PAGSdk.failLoad(listener::onError);
    }

    public abstract View getBannerView();

    public abstract void setAdInteractionListener(PAGBannerAdInteractionListener listener);

    public abstract void destroy();
}
