/*
 * A singleton of small helpers: whether an activity is still usable, whether an image URL is
 * present, and quiet closing passed on to StringUtils.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import java.io.Closeable;

public final class HttpHelper {
    public static final HttpHelper instance = new HttpHelper();

    private HttpHelper() {
    }

    public boolean isActivityClosed(Activity activity) {
        // A null, finishing or destroyed activity all count as closed.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public boolean isImageAvailable(Context context, String url) {
        // Checks only that the URL is non-empty.
        return !TextUtils.isEmpty(url);
    }

    public static void closeQuietly(Closeable closeable) {
        StringUtils.closeQuietly(closeable);
    }
}
