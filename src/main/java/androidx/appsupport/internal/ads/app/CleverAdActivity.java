/*
 * Replaces any existing adLoader with a fresh AdLoader on each loadAds call and starts loading
 * with a null listener.
 */
package androidx.appsupport.internal.ads.app;

import unnamed.AdLoader;
import unnamed.BaseCleverActivity;

public class CleverAdActivity extends BaseCleverActivity {
  @Override
  public void loadAds() {
    adLoader = new AdLoader(this);
    adLoader.load(this, true, null);
  }
}
