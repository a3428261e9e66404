package unnamed;

import androidx.appsupport.internal.ads.app.AppOpenAdActivity;

/** Shows the app-open ad over the activity returned to. */
public class AppOpenAdTask implements Runnable {
    private final AppOpenAdActivity activity;

    public AppOpenAdTask(AppOpenAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AppOpenAdActivity.appOpenPolicy.show(activity, activity.adCallback);
    }
}
