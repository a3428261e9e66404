/* Stand-in for a piece of the ad measurement SDK (not served) that AppInitializer activates: the activity lifecycle tracker; it
 * counts the started activities, so the app is in the foreground while the count is above 0. */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class LifecycleTracker implements Application.ActivityLifecycleCallbacks {
    public static final LifecycleTracker instance = new LifecycleTracker();

    public int startedActivities;

    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
    @Override public void onActivityStarted(Activity activity) { startedActivities++; }
    @Override public void onActivityResumed(Activity activity) { }
    @Override public void onActivityPaused(Activity activity) { }
    @Override public void onActivityStopped(Activity activity) { startedActivities--; }
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
    @Override public void onActivityDestroyed(Activity activity) { }
}
