package unnamed;

import androidx.appsupport.internal.ads.app.AppOpenAdActivity;

/** Without an app-open ad, the activity returned to shows its interstitial instead. */
public class CleverAdTask implements Runnable {
    private final AppOpenAdActivity activity;

    public CleverAdTask(AppOpenAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showInterstitialAd(activity.adCallback);
    }
}
