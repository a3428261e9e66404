/*
 * Two static helpers for ad screens: a connectivity check, and a weak reference wrapper for
 * background work.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.lang.ref.WeakReference;

public final class AdActivityCheck {
    private AdActivityCheck() {
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        // A null context, a missing ConnectivityManager and no active network all count as
        // offline.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** A reference for background work that must not keep the activity alive. */
    public static WeakReference<Activity> weakReference(Activity activity) {
        return new WeakReference<>(activity);
    }
}
