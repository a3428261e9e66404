/*
 * Holds string constants only, and nothing in this class reads them. Each value is its constant's
 * name in lower case, so a key found in the manifest maps straight back to its constant.
 */
package unnamed;

/** Names of the application meta-data entries that can carry the ad configuration. */
public final class ConfigKey {
    /**
     * AdMob keys: whether to request consent, the publisher and app ids, and one unit id per
     * format (interstitial, native, native banner, smart banner, rewarded, app open).
     */
    public static final String AP_ADMOB_REQUEST_CONSENT = "ap_admob_request_consent";
    public static final String AP_ADMOB_PUBLISHER_ID = "ap_admob_publisher_id";
    public static final String AP_ADMOB_APP_ID = "ap_admob_app_id";
    public static final String AP_ADMOB_INTERSTITIAL_ID = "ap_admob_interstitial_id";
    public static final String AP_ADMOB_NATIVE_ID = "ap_admob_native_id";
    public static final String AP_ADMOB_NATIVE_BANNER_ID = "ap_admob_native_banner_id";
    public static final String AP_ADMOB_SMARTBANNER_ID = "ap_admob_smartbanner_id";
    public static final String AP_ADMOB_REWARDED_ID = "ap_admob_rewarded_id";
    public static final String AP_ADMOB_APP_OPEN_ID = "ap_admob_app_open_id";
    /**
     * AdMob limit, idle time, impression and app-open timeout settings, plus whether app-open ads
     * are unlimited.
     */
    public static final String AP_ADMOB_LIMIT = "ap_admob_limit";
    public static final String AP_ADMOB_IDLE_TIME = "ap_admob_idle_time";
    public static final String AP_ADMOB_IMPRESSIONS = "ap_admob_impressions";
    public static final String AP_ADMOB_OPEN_AD_TIMEOUT = "ap_admob_open_ad_timeout";
    public static final String AP_ADMOB_OPEN_AD_UNLIMITED = "ap_admob_open_ad_unlimited";
    /**
     * Pangle keys: the app id and one unit id per format and banner size.
     */
    public static final String AP_PANGLE_APP_ID = "ap_pangle_app_id";
    public static final String AP_PANGLE_INTERSTITIAL_ID = "ap_pangle_interstitial_id";
    public static final String AP_PANGLE_NATIVE_ID = "ap_pangle_native_id";
    public static final String AP_PANGLE_NATIVE_BANNER_ID = "ap_pangle_native_banner_id";
    public static final String AP_PANGLE_BANNER_ID = "ap_pangle_banner_id";
    public static final String AP_PANGLE_MEDIUM_BANNER_ID = "ap_pangle_medium_banner_id";
    public static final String AP_PANGLE_LARGE_BANNER_ID = "ap_pangle_large_banner_id";
    /**
     * Keys tied to no single network: first-ad caching, the interstitial rate, level, threshold
     * and maximum clicks, the rewarded maximum, links, feedback, timeouts, release settings and ad
     * logging.
     */
    public static final String AP_FIRST_AD_CACHE = "ap_first_ad_cache";
    public static final String AP_INTERSTITIAL_RATE = "ap_interstitial_rate";
    public static final String AP_INTERSTITIAL_LEVEL = "ap_interstitial_level";
    public static final String AP_INTERSTITIAL_THRESHOLD = "ap_interstitial_threshold";
    public static final String AP_INTERSTITIAL_MAX_CLICK = "ap_interstitial_max_click";
    public static final String AP_MAX_REWARDED = "ap_max_rewarded";
    public static final String AP_PRIVACY_URL = "ap_privacy_url";
    public static final String AP_STORE_URL = "ap_store_url";
    public static final String AP_FEEDBACK = "ap_feedback";
    public static final String AP_APP_TIMEOUT = "ap_app_timeout";
    public static final String AP_AD_TIMEOUT = "ap_ad_timeout";
    public static final String AP_AD_RELEASE = "ap_ad_release";
    public static final String AP_AD_RELEASE_TIME = "ap_ad_release_time";
    public static final String AP_AD_LOG = "ap_ad_log";

    /**
     * Private so the class only groups constants.
     */
    private ConfigKey() {
    }
}
