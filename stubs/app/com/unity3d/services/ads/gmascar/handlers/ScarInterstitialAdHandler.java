/* Stand-in for Unity Ads' handler of a bidding (SCAR) interstitial's events. */
package com.unity3d.services.ads.gmascar.handlers;

public interface ScarInterstitialAdHandler {
    void onAdClicked();

    void onAdClosed();

    void onAdLoaded();

    void onAdOpened();
}
