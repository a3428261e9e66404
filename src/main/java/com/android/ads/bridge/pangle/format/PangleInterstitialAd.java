/*
 * Adapts a Pangle interstitial to FullScreenAd. loadAd saves the load listener and requests an ad
 * for AdConfig.pangleInterstitialId. The load listener saves the returned ad and attaches the
 * interaction listener, and that listener forwards show, click and dismiss events to the callback
 * saved by show. Callers are expected to call loadAd, wait for onAdLoaded, and then call show.
 * Exceptions thrown by the listeners are caught and dropped.
 */
package com.android.ads.bridge.pangle.format;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest;

import unnamed.AdConfig;
import unnamed.AdCallback;
import unnamed.AdNetwork;
import unnamed.FullScreenAd;
import unnamed.SplashAdListener;

public class PangleInterstitialAd extends FullScreenAd {

    /**
     * Reports SDK state only, independent of any loaded ad.
     */
    public static boolean isInitSuccess() {
        return PAGSdk.isInitSuccess();
    }

    private PAGInterstitialAd mPagInterstitialAd;
    private SplashAdListener loadAdListener;
    private AdCallback showAdListener;

    /**
     * Drops all references, so callbacks that arrive later find null listeners and skip them.
     */
    @Override
    public void adDestroy() {
        mPagInterstitialAd = null;
        loadAdListener = null;
        showAdListener = null;
    }

    /**
     * True from a successful load until the ad is dismissed, a load error occurs, or adDestroy is
     * called.
     */
    @Override
    public boolean isLoaded() {
        return mPagInterstitialAd != null;
    }

    @Override
    public void loadAd(SplashAdListener listener) {
        this.loadAdListener = listener;
        PAGInterstitialAd.loadAd(AdConfig.pangleInterstitialId, new PAGInterstitialRequest(), pangleAdLoadListener);
    }

    /**
     * Needs a loaded ad, since mPagInterstitialAd is used without a null check.
     */
    @Override
    public void show(Activity activity, AdCallback listener) {
        this.showAdListener = listener;
        mPagInterstitialAd.show(activity);
    }

    private final PAGInterstitialAdLoadListener pangleAdLoadListener = new PAGInterstitialAdLoadListener() {
        @Override
        public void onError(int code, String errorString) {
            mPagInterstitialAd = null;
            // Listener exceptions are caught so they do not propagate back into the SDK's
            // callback.
            if (loadAdListener != null)
                try {
                    loadAdListener
                            .onAdFailed(AdNetwork.PANGLE, "code: " + code + ", msg: " + errorString);
                } catch (Throwable ignored) {
                }
        }

        @Override
        public void onAdLoaded(PAGInterstitialAd ad) {
            // A null ad is turned into onError with code 0, so the load listener still receives
            // onAdFailed.
            if (ad != null) {
                mPagInterstitialAd = ad;
                // The interaction listener is attached before the load listener is notified, so a
                // show started from onAdLoaded already reports its events.
                mPagInterstitialAd
                        .setAdInteractionListener(pangleInterstitialAdInteractionListener);
                if (loadAdListener != null)
                    try {
                        loadAdListener.onAdLoaded(AdNetwork.PANGLE);
                    } catch (Throwable ignored) {
                    }
            } else
                onError(0, "PAGInterstitialAd is null after onAdLoaded called");
        }
    };

    private final PAGInterstitialAdInteractionListener pangleInterstitialAdInteractionListener = new PAGInterstitialAdInteractionListener() {
        @Override
        public void onAdDismissed() {
            // Cleared on dismissal, so each loaded ad is shown at most once and isLoaded turns
            // false until the next loadAd.
            mPagInterstitialAd = null;
            if (showAdListener != null)
                try {
                    showAdListener.onAdDismissed(AdNetwork.PANGLE);
                } catch (Throwable ignored) {
                }
        }

        @Override
        public void onAdClicked() {
            if (showAdListener != null)
                try {
                    showAdListener.onAdClicked(AdNetwork.PANGLE);
                } catch (Throwable ignored) {
                }
        }

        @Override
        public void onAdShowed() {
            if (showAdListener != null)
                try {
                    showAdListener.onAdShowed(AdNetwork.PANGLE);
                } catch (Throwable ignored) {
                }
        }
    };
}
