package unnamed;

/**
 * The ad configuration: values loaded by AdSetup from the config store (its keys are the field
 * names in upper snake case), and the switches the app reads.
 */
public final class AdConfig {
    public static boolean admobRequestConsent = false;
    public static String admobPublisherId = "";
    public static String admobAppId = "";
    public static String admobInterstitialId = "";
    public static String admobNativeId = "";
    public static String admobNativeBannerId = "";
    public static String admobSmartBannerId = "";
    public static String admobRewardedId = "";
    public static String admobAppOpenId = "";
    public static boolean admobLimit = false;
    public static String admobIdleTime = "";
    public static int admobImpressions = 0;
    public static long admobOpenAdTimeout = 0L;
    public static boolean admobOpenAdUnlimited = false;
    public static String pangleAppId = "";
    public static String pangleInterstitialId = "";
    public static String pangleNativeId = "";
    public static String pangleNativeBannerId = "";
    public static String pangleBannerId = "";
    public static String pangleMediumBannerId = "";
    public static String pangleLargeBannerId = "";
    public static boolean firstAdCache = false;
    public static int interstitialRate = 0;
    public static int interstitialLevel = 0;
    public static int interstitialThreshold = 0;
    public static int interstitialMaxClick = 0;
    public static int maxRewarded = 0;
    public static String privacyUrl = "";
    public static String storeUrl = "";
    public static String feedback = "";
    public static int appTimeout = 0;
    public static long adTimeout = 0L;
    public static boolean adRelease = false;
    public static long adReleaseTime = 0L;
    public static boolean adLog = false;
    public static boolean adLimit = false;
    /** Search goes on to the web search pages when the servers give nothing, and lists page on. */
    public static boolean loadMoreEnabled = true;

    /** Set by the splash: its time is up (see SplashAdActivity.checkAdConfig). */
    public static boolean splashExpired = false;
    /** Absolute time (ms) after which the splash counts as expired; 0: never. */
    public static long splashTimeout = 0L;
    /** GDPR: ads are requested non-personalised. */
    public static boolean nonPersonalizedAds = false;
    /** Minimum time (ms) away from the app before an app-open ad shows on return. */
    public static long appOpenInterval = 30000L;
    /** On return without an app-open ad, show an interstitial instead. */
    public static boolean appOpenFallback = false;
    /** The rate and level a song tap asks AdLoader.isAdAvailable about. */
    public static int songTapAdRate = 100;
    public static int songTapAdLevel = 4;

    /** Consent is asked for (ADMOB_REQUEST_CONSENT), so the GDPR rules apply. */
    public static boolean isGdprRequired() {
        return admobRequestConsent;
    }

    private AdConfig() {
    }
}
