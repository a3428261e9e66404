/*
 * Holds ad objects added by the activity and releases them in onDestroy before the superclass is
 * destroyed. Each object is matched by type to its network's release call. Objects of other types
 * are left untouched, and the list itself is not cleared.
 */
package androidx.appsupport.internal.ads.app;

import com.facebook.ads.AdView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.unity3d.services.banners.BannerView;

import java.util.ArrayList;
import java.util.List;

import unnamed.CollectionUtils;

@SuppressWarnings({"unused"})
public class NativeAdRecyclerActivity extends FlexAdActivity {
  // A mixed list of ad objects from several SDKs, so entries are matched with instanceof rather
  // than through a common interface.
  public final List<Object> nativeAds = new ArrayList<>();

  @Override
  public void onDestroy() {
    if (!CollectionUtils.isEmpty(nativeAds)) {
      for (Object obj : nativeAds) {
        // The per-item try means one failing release does not stop the remaining ads from being
        // released.
        try {
          if (obj instanceof NativeAd) {
            NativeAd ad = (NativeAd) obj;
            // The Facebook native ad is detached from its registered view before it is destroyed.
            ad.unregisterView();
            ad.destroy();
          } else if (obj instanceof NativeBannerAd) {
            NativeBannerAd ad = (NativeBannerAd) obj;
            ad.destroy();
          } else if (obj instanceof AdView) {
            AdView ad = (AdView) obj;
            ad.destroy();
          } else if (obj instanceof NativeAdView) {
            NativeAdView ad = (NativeAdView) obj;
            ad.destroy();
          } else if (obj instanceof com.google.android.gms.ads.AdView) {
            com.google.android.gms.ads.AdView ad = (com.google.android.gms.ads.AdView) obj;
            ad.destroy();
          } else if (obj instanceof AdManagerAdView) {
            AdManagerAdView ad = (AdManagerAdView) obj;
            ad.destroy();
          } else if (obj instanceof BannerView) {
            BannerView bannerView = (BannerView) obj;
            bannerView.destroy();
          } else if (obj instanceof androidx.appsupport.madnetwork.widget.NativeAdView) {
            androidx.appsupport.madnetwork.widget.NativeAdView adView = (androidx.appsupport.madnetwork.widget.NativeAdView) obj;
            // For the MAD native view, only its media player is released.
            adView.releasePlayer();
          }
        } catch (Throwable ignore) {
        }
      }
    }
    super.onDestroy();
  }
}
