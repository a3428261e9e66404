/*
 * Holds at most one AdMob app-open ad in a single shared instance. load fills the ad slot and
 * reports success or failure to a splash listener. show empties the slot before displaying the ad,
 * so each loaded ad is shown at most once. isReady tells callers whether show has anything to
 * display. A missing unit id or a failed load leaves the slot unchanged.
 */
package unnamed;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

/** The app's one AdMob app-open ad: loaded at the splash, shown on start or on return to the app. */
public class AdStateManager {
    private static final AdStateManager INSTANCE = new AdStateManager();

    /**
     * Null until a load succeeds, and null again as soon as show takes the ad.
     */
    private com.google.android.gms.ads.appopen.AppOpenAd ad;

    public static AdStateManager getInstance() {
        return INSTANCE;
    }

    public boolean isReady() {
        return ad != null;
    }

    public void load(Activity activity, final SplashAdListener listener) {
        // Without a usable unit id, the listener fails at once and no request is made.
        if (!AdSetup.isUsableValue(AdConfig.admobAppOpenId)) {
            listener.onAdFailed(AdNetwork.ADM, "UnitID has not been configured or Invalid");
            return;
        }
        com.google.android.gms.ads.appopen.AppOpenAd.load(activity, AdConfig.admobAppOpenId, AdController.newRequest(),
                new com.google.android.gms.ads.appopen.AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(com.google.android.gms.ads.appopen.AppOpenAd loaded) {
                        ad = loaded;
                        listener.onAdLoaded(AdNetwork.ADM);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        listener.onAdFailed(AdNetwork.ADM, error.getMessage());
                    }
                });
    }

    /** Shows the ad once; the callback gets exactly one onClosed, after onFailed when it cannot show. */
    public void show(Activity activity, final AdCallback callback) {
        // The ad is taken before showing, so a second show finds null. The NullPointerException is
        // caught below and reported as onFailed, then onClosed.
        com.google.android.gms.ads.appopen.AppOpenAd shown = ad;
        ad = null;
        try {
            shown.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {
                    callback.onShown(AdNetwork.ADM);
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    callback.onClosed(AdNetwork.ADM);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError error) {
                    callback.onFailed(AdNetwork.ADM, error.getMessage());
                    // onClosed follows onFailed so callers waiting to close, such as a splash,
                    // still go ahead.
                    callback.onClosed(AdNetwork.ADM);
                }
            });
            shown.show(activity);
        } catch (Throwable e) {
            callback.onFailed(AdNetwork.ADM, "ad was not loaded: " + e.getMessage());
            callback.onClosed(AdNetwork.ADM);
        }
    }
}
