package unnamed;

import android.content.Context;

public final class AdEnvironment {
    private AdEnvironment() {
    }

    /** Ads are limited by the config's AD_LIMIT switch. */
    public static boolean isRestricted(Context context) {
        return AdConfig.adLimit;
    }
}
