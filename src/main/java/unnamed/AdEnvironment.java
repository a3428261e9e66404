package unnamed;

import android.content.Context;

public final class AdEnvironment {
    private AdEnvironment() {
    }

    /** Ads are limited by the config's AD_LIMIT switch. */
    public static boolean isRestricted(Context context) {
        return AdConfig.adLimit;
    }

    /** The state InterstitialAdManager.getBlockedState gives: true when the activity cannot show an ad. */
    public static boolean isRestrictedFor(boolean blocked) {
        return blocked;
    }
}
