/* Stand-in for the Pangle SDK's native ad: loads report an error (no server here). */
package com.bytedance.sdk.openadsdk.api.nativeAd;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.api.init.PAGSdk;

import java.util.List;

public abstract class PAGNativeAd {
    public static void loadAd(String unitId, PAGNativeRequest request, PAGNativeAdLoadListener listener) {
        PAGSdk.failLoad(listener::onError);
    }

    public abstract PAGNativeAdData getNativeAdData();

    public abstract void registerViewForInteraction(ViewGroup container, List<View> clickViews,
            List<View> creativeViews, View dislikeView, PAGNativeAdInteractionListener listener);
}
