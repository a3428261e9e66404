/*
 * A splash screen that validates ad setup in checkAdConfig and loads through a SplashAdLoader. It
 * flags the splash as expired and calls onSplashExpired, checks for the AdMob application ID in
 * debuggable builds, and allows every network.
 */
package androidx.appsupport.internal.ads.app;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.List;

import unnamed.AdConfig;
import unnamed.AdNetwork;
import unnamed.AdSetup;
import unnamed.AdTimeStore;
import unnamed.SplashAdLoader;
import unnamed.StringUtils;

public class SplashAdActivity extends CleverAdActivity {
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void checkAdConfig() {
    long startTimes = AdConfig.splashTimeout;
    long now = System.currentTimeMillis();
    long interval = AdTimeStore.getLastShownTime(this);
    // Expired when splashTimeout is a positive time that has already been reached, or when the
    // last shown time is 20 minutes (1200000 ms) or more ago. For example, last shown at 0 and now
    // at 1300000 gives expired.
    boolean shouldHideSplash = (startTimes > 0L && now >= startTimes) ||
      (interval > 0L && (now - interval) >= (20 * 60 * 1000));
    AdConfig.splashExpired = shouldHideSplash;
    if (shouldHideSplash) {
      onSplashExpired();
    }
    boolean hasMetaData = false;
    String applicationId = null;
    try {
      ApplicationInfo appInfo = getPackageManager()
        .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
      hasMetaData = appInfo != null && appInfo.metaData != null;
      if (hasMetaData) {
        applicationId = appInfo.metaData.getString("com.google.android.gms.ads.APPLICATION_ID");
      }
    } catch (Throwable ignored) {
    }
    // Throws only in debuggable builds whose meta-data exists but lacks the app ID; a missing
    // meta-data bundle or a failed lookup passes silently.
    if (hasMetaData && StringUtils.isEmpty(applicationId) && isDebuggable()) {
      throw new IllegalStateException("The tag com.google.android.gms.ads.APPLICATION_ID not found in AndroidManifest. Please check the tag <meta-data android:name=\"com.google.android.gms.ads.APPLICATION_ID\" android:value=\"***\" /> before release it.");
    }
  }

  @Override
  public void loadAds() {
    // The config is loaded before the GDPR check and before the loader is created.
    AdSetup.loadAdConfig(this);

    if (AdConfig.isGdprRequired())
      AdConfig.nonPersonalizedAds = hasNonPersonalizedConsent();

    adLoader = new SplashAdLoader(this);
    adLoader.load(this, true, null);
  }

  @Override
  public List<AdNetwork> getPreferredNetworks() {
    return getAllowedNetworks();
  }

  @Override
  public List<AdNetwork> getAllowedNetworks() {
    return AdNetwork.getAll();
  }
}
