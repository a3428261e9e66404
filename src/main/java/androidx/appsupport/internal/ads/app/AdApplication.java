/*
 * On each app start, writes a request TTL of 600000 ms (ten minutes) into the private
 * mad-support__preferences file, using a synchronous commit.
 */
package androidx.appsupport.internal.ads.app;

import android.content.SharedPreferences;

import unnamed.BaseAdApplication;

public class AdApplication extends BaseAdApplication {
  public static final int defaultFlag = 0;
  @Override
  public void onCreate() {
    super.onCreate();
    SharedPreferences preferences = getSharedPreferences("mad-support__preferences", MODE_PRIVATE);
    preferences.edit().putLong("key_request_ttl", 1000 * 60 * 10).commit();
  }
}
