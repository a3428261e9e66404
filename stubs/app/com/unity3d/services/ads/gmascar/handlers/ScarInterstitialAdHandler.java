/* Stand-in for Unity Ads' handler of a bidding (SCAR) interstitial's events. */
package com.unity3d.services.ads.gmascar.handlers;

public interface ScarInterstitialAdHandler {
    void onAdClicked();

    void onAdClosed();

    void onAdFailedToLoad(int errorCode, String errorMessage);

    void onAdLoaded();

    void onAdOpened();
}
