package unnamed;

import android.os.Build;

/** The platform level read while permission results are checked. */
public final class PermissionHelper {
    public static final int state = Build.VERSION.SDK_INT;

    private PermissionHelper() {
    }
}
