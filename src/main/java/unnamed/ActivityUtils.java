package unnamed;

import android.app.Activity;

public final class ActivityUtils {
    private ActivityUtils() {
    }

    public static boolean isActive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static final class Guard {
        private Guard() {
        }

        public static boolean isBlocked(Activity activity) {
            return !isActive(activity);
        }
    }
}
