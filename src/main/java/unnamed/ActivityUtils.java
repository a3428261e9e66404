/*
 * A single test of whether an activity can still be used: it must be non-null, not finishing and
 * not destroyed.
 */
package unnamed;

import android.app.Activity;

public final class ActivityUtils {
    private ActivityUtils() {
    }

    public static boolean isActive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
