/*
 * A splash screen that loads both an app-open ad and a splash interstitial, then shows one of them
 * and moves on. loadAds starts both loads, with listeners that record failure. onCreate schedules
 * startupTask after AdConfig.adTimeout, and startupTask prefers the app-open ad, falls back to the
 * interstitial and otherwise calls proceedToMain. Both ad paths use showCallback, directly or
 * through fallbackCallback, and its onClosed calls proceedToMain.
 */
package androidx.appsupport.internal.ads.app;

import android.os.Bundle;

import unnamed.ActivityUtils;
import unnamed.AdCallback;
import unnamed.AdConfig;
import unnamed.AdEnvironment;
import unnamed.AdNetwork;
import unnamed.AdSetup;
import unnamed.AdStateManager;
import unnamed.AdUtils;
import unnamed.SplashAdListener;
import unnamed.SplashAdLoader;

public abstract class SplashOpenAdActivity extends SplashAdActivity {

  public static final int defaultMode = 0;

  public final AdStateManager adPolicy = AdStateManager.getInstance();

  /**
   * Set by the listeners; a reported failure blocks that ad type in startupTask until a later load
   * reports success.
   */
  public boolean openAdFailed;
  public boolean splashAdFailed;

  public final SplashAdListener openAdListener = new SplashAdListener() {
    @Override
    public void onAdFailed(AdNetwork network, String message) {
      openAdFailed = true;
    }

    @Override
    public void onAdLoaded(AdNetwork network) {
      openAdFailed = false;
    }
  };

  public final SplashAdListener splashListener = new SplashAdListener() {
    @Override
    public void onAdFailed(AdNetwork network, String message) {
      splashAdFailed = true;
    }

    @Override
    public void onAdLoaded(AdNetwork network) {
      splashAdFailed = false;
    }
  };

  public final Runnable startupTask = new Runnable() {
    // Forwards to showCallback, so the app-open path also records FIRST_AD_SHOWED and proceeds on
    // close.
    public final AdCallback fallbackCallback = new AdCallback() {
      @Override
      public void onClosed(AdNetwork network) {
        showCallback.onClosed(network);
      }

      @Override
      public void onShown(AdNetwork network) {
        showCallback.onShown(network);
      }
    };

    public final AdCallback showCallback = new AdCallback() {
      @Override
      public void onClosed(AdNetwork network) {
        proceedToMain();
      }

      @Override
      public void onShown(AdNetwork network) {
        SplashOpenAdActivity activity = SplashOpenAdActivity.this;
        if (ActivityUtils.isActive(activity)) {
          AdSetup.savePreference(activity, "FIRST_AD_SHOWED", "true");
        }
      }
    };

    @Override
    public void run() {
      // When ads are skipped, the task returns without calling proceedToMain.
      if (AdUtils.Companion.shouldSkipAds(SplashOpenAdActivity.this))
        return;

      try {
        if (!openAdFailed && adPolicy.isReady()) {
          showAdWithMode(fallbackCallback, 1);
        } else if (canShowInterstitial()) {
          boolean firstAdShown = AdSetup.getBooleanConfig(SplashOpenAdActivity.this, "FIRST_AD_SHOWED", false);
          boolean showInterstitial = true;
          // After the first ad, or in a restricted environment, only show an ad that is available.
          if (firstAdShown || AdEnvironment.isRestricted(SplashOpenAdActivity.this)) {
            // For example, once FIRST_AD_SHOWED is true, an ad-free user never gets the
            // interstitial and goes straight to proceedToMain.
            showInterstitial = !AdUtils.Companion.isAdFree(SplashOpenAdActivity.this)
              && adLoader != null && adLoader.isAdAvailable(100, 4);
          }
          if (showInterstitial) {
            showAdWithMode(showCallback, 2);
          } else {
            proceedToMain();
          }
        } else {
          proceedToMain();
        }
      } catch (Throwable e) {
        // Any exception while choosing or showing an ad still moves on to proceedToMain.
        proceedToMain();
      }
    }
  };

  /**
   * Mode 1 shows only the app-open ad, mode 2 only the interstitial, and mode 3 the app-open ad if
   * it is ready, else the interstitial. Any other value fails. Failures send onFailed and then
   * onClosed, so showCallback still proceeds.
   */
  public void showAdWithMode(AdCallback callback, int showMode) {
    AdNetwork admobNetwork = AdNetwork.ADM;
    if (showMode == 3) {
      if (adPolicy.isReady()) {
        adPolicy.show(this, callback);
      } else {
        showInterstitialAd(callback);
      }
    } else if (showMode == 1) {
      if (adPolicy.isReady()) {
        adPolicy.show(this, callback);
      } else {
        if (callback != null) {
          callback.onFailed(admobNetwork, "ad was not loaded");
          callback.onClosed(admobNetwork);
        }
      }
    } else if (showMode == 2) {
      showInterstitialAd(callback);
    } else {
      if (callback != null) {
        callback.onFailed(admobNetwork, "showMode not correct");
        callback.onClosed(admobNetwork);
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // adLoader and its handler must already be set when super.onCreate returns, because the
    // delayed task is posted on that handler.
    adLoader.handler.postDelayed(startupTask, AdConfig.adTimeout);
  }

  @Override
  public void loadAds() {
    AdSetup.loadAdConfig(this);

    if (AdConfig.isGdprRequired())
      AdConfig.nonPersonalizedAds = hasNonPersonalizedConsent();

    // An app-open ad that is already ready is reused rather than reloaded; openAdFailed is reset
    // here only when a new load starts.
    if (!adPolicy.isReady()) {
      openAdFailed = false;
      adPolicy.load(this, openAdListener);
    }
    splashAdFailed = false;
    adLoader = new SplashAdLoader(this);
    adLoader.load(this, true, splashListener);
  }

  public boolean canShowInterstitial() {
    if (splashAdFailed) {
      return false;
    }
    // Requires that no splash failure was reported and that the manager reports a loaded ad.
    return adLoader != null && adLoader.getManager().isLoaded();
  }

  public abstract void proceedToMain();
}
