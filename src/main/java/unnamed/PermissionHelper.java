package unnamed;

/** Permission request state read by PermissionActivity. */
public final class PermissionHelper {
    public static int state;

    private PermissionHelper() {
    }
}
