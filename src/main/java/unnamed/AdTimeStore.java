package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The config store behind AdSetup.get*Config: its own preferences file, so that clearing the
 * default preferences spares it.
 */
public final class AdTimeStore {
    public static final String PREFS_NAME = "mad-support__preferences";
    static final String KEY_LAST_SHOWN_TIME = "last_shown_time";

    /** Nonzero while the store is in its alternate mode; 0 normally. */
    public static int flag = 0;

    private AdTimeStore() {
    }

    public static SharedPreferences getPreferences(Context context) {
        return context == null ? null : context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String def) {
        SharedPreferences sp = getPreferences(context);
        return sp == null ? def : sp.getString(key, def);
    }

    /** When the last interstitial was shown, in ms; 0 if none was. */
    public static long getLastShownTime(Context context) {
        SharedPreferences sp = getPreferences(context);
        return sp == null ? 0L : sp.getLong(KEY_LAST_SHOWN_TIME, 0L);
    }
}
