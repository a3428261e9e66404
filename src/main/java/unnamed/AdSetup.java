/*
 * Holds the app's ad setup as static state and helpers. The two flags guard a single Mobile Ads
 * initialization, and `initPangle` starts a second SDK by reflection. Three loaders fill the
 * `AdConfig` fields from different sources: stored preferences read through `AdTimeStore`,
 * `ConfigKey` entries read through `StringUtils`, and a `ConfigSource`. Each read passes the
 * field's current value as its fallback, so the order in which the loaders run decides which
 * source wins for a key. The rest are preference writers and argument, state and index checks,
 * whose messages are built by `lenientFormat`.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;
import org.checkerframework.checker.nullness.qual.EnsuresNonNull;
import org.checkerframework.dataflow.qual.Pure;

public class AdSetup {
    /**
     * Set before `MobileAds.initialize` is called and cleared either by the completion callback or
     * by a thrown error. It is volatile because the callback may write it on another thread.
     */
    public static volatile boolean initialized = false;
    /**
     * Only the completion callback sets this flag. Once it is true, `initMobileAds` does nothing
     * on later calls.
     */
    public static volatile boolean initializing = false;

    /**
     * Assigned once by `initPrefs`. `clearPrefs` dereferences it, so `initPrefs` must run before
     * `clearPrefs`.
     */
    public  static SharedPreferences prefs;

    /**
     * The first context passed wins. Later calls keep the instance that already exists, whatever
     * context they pass.
     */
    public static void initPrefs(Context context){
        if(prefs==null){
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
    }

    /**
     * Because the method is synchronized and checks both flags, at most one initialize call is in
     * flight. While one is pending, or after one has succeeded, further calls return without doing
     * anything.
     */
    public static synchronized void initMobileAds(Context context) {
        if ((!initialized) && (!initializing)) {
            initializing = true;
            try {
                // The listener may fire after this method has returned, so the flags it writes
                // must stay volatile.
                MobileAds.initialize(context, new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                        initialized = true;
                        initializing = false;
                        // The SDK version is logged only when `AdConfig.adLog` is true. Any error
                        // from the logging itself is swallowed so that it cannot disturb the
                        // callback.
                        if(AdConfig.adLog) {
                            try {
                                StringUtils.logInfo("AdMobSDK: " + MobileAds.getVersionString());
                            } catch (Throwable ignored) {
                            }
                        }
                    }
                });
                // Muting is requested straight after the initialize call and does not wait for the
                // completion callback.
                MobileAds.setAppMuted(true);
            } catch (Throwable e) {
                initializing = false;
                initialized = false;
                if(AdConfig.adLog) {
                    StringUtils.logError("Init AdM failed: " + e.getMessage());
                }
            }
        }
    }

    /**
     * Looks up the bridge class by name and invokes its static `initPangleSdk(Context)` method. If
     * the class or method is absent or the call throws, the error is silently ignored. No flags
     * guard this method, so each call invokes the method again.
     */
    public static synchronized void initPangle(Context context) {
        try {
            Class<?> pangleClass = Class.forName("com.android.ads.bridge.pangle.PangleSdk");
            Method pangleMethod = pangleClass.getDeclaredMethod("initPangleSdk", Context.class);
            // Lets the method be invoked even when it is not public.
            pangleMethod.setAccessible(true);
            // The receiver is null because the target method is static.
            pangleMethod.invoke(null, context);
        } catch (Throwable ignored) {
        }
    }


    /**
     * Returns false for null or empty input and for any value containing one of the three marker
     * substrings. For example, "abc_ID_x" gives false and "abc" gives true.
     */
    public static boolean isUsableValue(String value) {
        return !TextUtils.isEmpty(value) && !value.contains("_unused_") && !value.contains("_ID_") &&
                !value.contains("_URL_");
    }

    // Replaces each "%s" in turn with the next argument; arguments left over are appended in brackets.
    public static String lenientFormat(
            @NullableDecl String template, @NullableDecl Object... args) {
        // A null template becomes the text "null" rather than throwing.
        template = String.valueOf(template);

        // The args array itself is dereferenced, so a null array throws NullPointerException. Each
        // slot of the caller's array is overwritten with its string form.
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            try {
                // A null argument becomes "null". For any other argument, `toString` is called,
                // and an exception from it is caught below.
                arg = String.valueOf(arg);
            } catch (Exception e) {
                // The fallback text uses only the class name and the identity hash, so it never
                // calls the failing `toString` again.
                String objectToString =
                        arg.getClass().getName() + '@' + Integer.toHexString(System.identityHashCode(arg));
                Logger.getLogger("com.google.common.base.Strings")
                        .log(Level.WARNING, "Exception during lenientFormat for " + objectToString, e);
                arg = "<" + objectToString + " threw " + e.getClass().getName() + ">";
            }
            args[i] = arg;
        }
        // Reserves about 16 characters per argument on top of the template length.
        StringBuilder builder = new StringBuilder(template.length() + (16 * args.length));
        int templateStart = 0;
        int i = 0;
        // For example, `("%s (%s) must not be negative", "index", -1)`: the first %s is at 0 and
        // "index" is appended, then the next %s is at 3 and "-1" is appended, giving "index (-1)
        // must not be negative".
        while (i < args.length) {
            int placeholderStart = template.indexOf("%s", templateStart);
            if (placeholderStart == -1) {
                // If the template has fewer placeholders than there are arguments, the loop stops
                // early and the leftover arguments go into the bracket list.
                break;
            }
            builder.append(template, templateStart, placeholderStart);
            builder.append(args[i++]);
            templateStart = placeholderStart + 2;
        }
        // Copies the rest of the template, including any "%s" that had no argument to fill it.
        builder.append(template, templateStart, template.length());

        // For example, `("a%s", 1, 2, 3)` uses 1 for the placeholder and appends the rest, giving
        // "a1 [2, 3]".
        if (i < args.length) {
            builder.append(" [");
            builder.append(args[i++]);
            while (i < args.length) {
                builder.append(", ");
                builder.append(args[i++]);
            }
            builder.append(']');
        }

        return builder.toString();
    }

    /**
     * Reads every field through the `get*Config` helpers below, passing the field's current value
     * as the default. `adLimit` is loaded only by this loader, not by the other two.
     */
    public static void loadAdConfig(Context context) {
        AdConfig.admobRequestConsent = getBooleanConfig(context,"ADMOB_REQUEST_CONSENT", AdConfig.admobRequestConsent);
        AdConfig.admobPublisherId = getStringConfig(context, "ADMOB_PUBLISHER_ID", AdConfig.admobPublisherId);
        AdConfig.admobAppId = getStringConfig(context,"ADMOB_APP_ID", AdConfig.admobAppId);
        AdConfig.admobInterstitialId = getStringConfig(context,"ADMOB_INTERSTITIAL_ID", AdConfig.admobInterstitialId);
        AdConfig.admobNativeId = getStringConfig(context,"ADMOB_NATIVE_ID", AdConfig.admobNativeId);
        AdConfig.admobNativeBannerId = getStringConfig(context,"ADMOB_NATIVE_BANNER_ID", AdConfig.admobNativeBannerId);
        AdConfig.admobSmartBannerId = getStringConfig(context,"ADMOB_SMARTBANNER_ID", AdConfig.admobSmartBannerId);
        AdConfig.admobRewardedId = getStringConfig(context,"ADMOB_REWARDED_ID", AdConfig.admobRewardedId);
        AdConfig.admobAppOpenId = getStringConfig(context,"ADMOB_APP_OPEN_ID", AdConfig.admobAppOpenId);
        AdConfig.admobLimit = getBooleanConfig(context,"ADMOB_LIMIT", AdConfig.admobLimit);
        // The idle time is kept as a string. `isAdmobActive` tests only whether it is empty.
        AdConfig.admobIdleTime = getStringConfig(context,"ADMOB_IDLE_TIME", AdConfig.admobIdleTime);
        AdConfig.admobImpressions = getIntConfig(context,"ADMOB_IMPRESSIONS", AdConfig.admobImpressions);
        AdConfig.admobOpenAdTimeout = getLongConfig(context,"ADMOB_OPEN_AD_TIMEOUT", AdConfig.admobOpenAdTimeout);
        AdConfig.admobOpenAdUnlimited = getBooleanConfig(context,"ADMOB_OPEN_AD_UNLIMITED", AdConfig.admobOpenAdUnlimited);

        AdConfig.pangleAppId = getStringConfig(context,"PANGLE_APP_ID", AdConfig.pangleAppId);
        AdConfig.pangleInterstitialId = getStringConfig(context,"PANGLE_INTERSTITIAL_ID", AdConfig.pangleInterstitialId);
        AdConfig.pangleNativeId = getStringConfig(context,"PANGLE_NATIVE_ID", AdConfig.pangleNativeId);
        AdConfig.pangleNativeBannerId = getStringConfig(context,"PANGLE_NATIVE_BANNER_ID", AdConfig.pangleNativeBannerId);
        AdConfig.pangleBannerId = getStringConfig(context,"PANGLE_BANNER_ID", AdConfig.pangleBannerId);
        AdConfig.pangleMediumBannerId = getStringConfig(context,"PANGLE_MEDIUM_BANNER_ID", AdConfig.pangleMediumBannerId);
        AdConfig.pangleLargeBannerId = getStringConfig(context,"PANGLE_LARGE_BANNER_ID", AdConfig.pangleLargeBannerId);
        AdConfig.firstAdCache = getBooleanConfig(context,"FIRST_AD_CACHE", AdConfig.firstAdCache);
        AdConfig.interstitialRate = getIntConfig(context,"INTERSTITIAL_RATE", AdConfig.interstitialRate);
        AdConfig.interstitialLevel = getIntConfig(context,"INTERSTITIAL_LEVEL", AdConfig.interstitialLevel);
        AdConfig.interstitialThreshold = getIntConfig(context, "INTERSTITIAL_THRESHOLD", AdConfig.interstitialThreshold);
        AdConfig.interstitialMaxClick = getIntConfig(context, "INTERSTITIAL_MAX_CLICK", AdConfig.interstitialMaxClick);
        AdConfig.maxRewarded = getIntConfig(context,"MAX_REWARDED", AdConfig.maxRewarded);

        // Three more `getStringConfig` reads, for 19 in this method. When `AdTimeStore.flag` is
        // nonzero, those 19 toggles leave `TextChecks.toggle` inverted after one run.
        AdConfig.privacyUrl = getStringConfig(context,"PRIVACY_URL", AdConfig.privacyUrl);
        AdConfig.storeUrl = getStringConfig(context,"STORE_URL", AdConfig.storeUrl);
        AdConfig.feedback = getStringConfig(context,"FEEDBACK", AdConfig.feedback);
        AdConfig.appTimeout = getIntConfig(context,"APP_TIMEOUT", AdConfig.appTimeout);
        AdConfig.adTimeout = getLongConfig(context,"AD_TIMEOUT", AdConfig.adTimeout);
        AdConfig.adRelease = getBooleanConfig(context,"AD_RELEASE", AdConfig.adRelease);
        AdConfig.adReleaseTime = getLongConfig(context,"AD_RELEASE_TIME", AdConfig.adReleaseTime);
        AdConfig.adLog = getBooleanConfig(context,"AD_LOG", AdConfig.adLog);
        AdConfig.adLimit = getBooleanConfig(context,"AD_LIMIT", AdConfig.adLimit);
    }

    /**
     * Sets the same fields as `loadAdConfig`, except `adLimit`, using `ConfigKey` constants and
     * the typed `StringUtils.read*` methods. The current field value is passed as each fallback.
     */
    public static void loadConfigFromKeys(Context context) {
        AdConfig.admobRequestConsent = StringUtils.readBoolean(context, ConfigKey.AP_ADMOB_REQUEST_CONSENT,AdConfig.admobRequestConsent);
        AdConfig.admobPublisherId = StringUtils.readString(context, ConfigKey.AP_ADMOB_PUBLISHER_ID, AdConfig.admobPublisherId);
        AdConfig.admobAppId = StringUtils.readString(context, ConfigKey.AP_ADMOB_APP_ID, AdConfig.admobAppId);
        AdConfig.admobInterstitialId = StringUtils.readString(context, ConfigKey.AP_ADMOB_INTERSTITIAL_ID, AdConfig.admobInterstitialId);
        AdConfig.admobNativeId = StringUtils.readString(context, ConfigKey.AP_ADMOB_NATIVE_ID, AdConfig.admobNativeId);
        AdConfig.admobNativeBannerId = StringUtils.readString(context, ConfigKey.AP_ADMOB_NATIVE_BANNER_ID, AdConfig.admobNativeBannerId);
        AdConfig.admobSmartBannerId = StringUtils.readString(context, ConfigKey.AP_ADMOB_SMARTBANNER_ID, AdConfig.admobSmartBannerId);
        AdConfig.admobRewardedId = StringUtils.readString(context, ConfigKey.AP_ADMOB_REWARDED_ID, AdConfig.admobRewardedId);
        AdConfig.admobAppOpenId = StringUtils.readString(context, ConfigKey.AP_ADMOB_APP_OPEN_ID, AdConfig.admobAppOpenId);
        AdConfig.admobLimit = StringUtils.readBoolean(context, ConfigKey.AP_ADMOB_LIMIT, AdConfig.admobLimit);
        AdConfig.admobIdleTime = StringUtils.readString(context, ConfigKey.AP_ADMOB_IDLE_TIME, AdConfig.admobIdleTime);
        AdConfig.admobImpressions = StringUtils.readInt(context, ConfigKey.AP_ADMOB_IMPRESSIONS, AdConfig.admobImpressions);
        AdConfig.admobOpenAdTimeout = StringUtils.readLong(context, ConfigKey.AP_ADMOB_OPEN_AD_TIMEOUT, AdConfig.admobOpenAdTimeout);
        AdConfig.admobOpenAdUnlimited = StringUtils.readBoolean(context, ConfigKey.AP_ADMOB_OPEN_AD_UNLIMITED, AdConfig.admobOpenAdUnlimited);

        AdConfig.pangleAppId = StringUtils.readString(context, ConfigKey.AP_PANGLE_APP_ID, AdConfig.pangleAppId);
        AdConfig.pangleInterstitialId = StringUtils.readString(context, ConfigKey.AP_PANGLE_INTERSTITIAL_ID, AdConfig.pangleInterstitialId);
        AdConfig.pangleNativeId = StringUtils.readString(context, ConfigKey.AP_PANGLE_NATIVE_ID, AdConfig.pangleNativeId);
        AdConfig.pangleNativeBannerId = StringUtils.readString(context, ConfigKey.AP_PANGLE_NATIVE_BANNER_ID, AdConfig.pangleNativeBannerId);
        AdConfig.pangleBannerId = StringUtils.readString(context, ConfigKey.AP_PANGLE_BANNER_ID, AdConfig.pangleBannerId);
        AdConfig.pangleMediumBannerId = StringUtils.readString(context, ConfigKey.AP_PANGLE_MEDIUM_BANNER_ID, AdConfig.pangleMediumBannerId);
        AdConfig.pangleLargeBannerId = StringUtils.readString(context, ConfigKey.AP_PANGLE_LARGE_BANNER_ID, AdConfig.pangleLargeBannerId);
        AdConfig.firstAdCache = StringUtils.readBoolean(context, ConfigKey.AP_FIRST_AD_CACHE, AdConfig.firstAdCache);
        AdConfig.interstitialRate = StringUtils.readInt(context, ConfigKey.AP_INTERSTITIAL_RATE, AdConfig.interstitialRate);
        AdConfig.interstitialLevel = StringUtils.readInt(context, ConfigKey.AP_INTERSTITIAL_LEVEL, AdConfig.interstitialLevel);
        AdConfig.interstitialThreshold = StringUtils.readInt(context, ConfigKey.AP_INTERSTITIAL_THRESHOLD, AdConfig.interstitialThreshold);
        AdConfig.interstitialMaxClick = StringUtils.readInt(context, ConfigKey.AP_INTERSTITIAL_MAX_CLICK, AdConfig.interstitialMaxClick);
        AdConfig.maxRewarded = StringUtils.readInt(context, ConfigKey.AP_MAX_REWARDED, AdConfig.maxRewarded);

        AdConfig.privacyUrl = StringUtils.readString(context, ConfigKey.AP_PRIVACY_URL, AdConfig.privacyUrl);
        AdConfig.storeUrl = StringUtils.readString(context, ConfigKey.AP_STORE_URL, AdConfig.storeUrl);
        AdConfig.feedback = StringUtils.readString(context, ConfigKey.AP_FEEDBACK, AdConfig.feedback);
        AdConfig.appTimeout = StringUtils.readInt(context, ConfigKey.AP_APP_TIMEOUT, AdConfig.appTimeout);
        AdConfig.adTimeout = StringUtils.readLong(context, ConfigKey.AP_AD_TIMEOUT, AdConfig.adTimeout);
        AdConfig.adRelease = StringUtils.readBoolean(context, ConfigKey.AP_AD_RELEASE, AdConfig.adRelease);
        AdConfig.adReleaseTime = StringUtils.readLong(context, ConfigKey.AP_AD_RELEASE_TIME, AdConfig.adReleaseTime);
        AdConfig.adLog = StringUtils.readBoolean(context, ConfigKey.AP_AD_LOG, AdConfig.adLog);
    }

    /**
     * String fields hand their current value to `config.get` as the default. Typed fields are
     * fetched with a null default and then handed to `StringUtils.parse*` together with the
     * current value.
     */
    public static void loadConfigFromSource(ConfigSource config) {
        String value;
        value = config.get("ADMOB_REQUEST_CONSENT", null);
        AdConfig.admobRequestConsent = StringUtils.parseBoolean(value, AdConfig.admobRequestConsent);
        AdConfig.admobPublisherId = config.get("ADMOB_PUBLISHER_ID", AdConfig.admobPublisherId);
        AdConfig.admobAppId = config.get("ADMOB_APP_ID", AdConfig.admobAppId);
        AdConfig.admobInterstitialId = config.get("ADMOB_INTERSTITIAL_ID", AdConfig.admobInterstitialId);
        AdConfig.admobNativeId = config.get("ADMOB_NATIVE_ID", AdConfig.admobNativeId);
        AdConfig.admobNativeBannerId = config.get("ADMOB_NATIVE_BANNER_ID", AdConfig.admobNativeBannerId);
        AdConfig.admobSmartBannerId = config.get("ADMOB_SMARTBANNER_ID", AdConfig.admobSmartBannerId);
        AdConfig.admobRewardedId = config.get("ADMOB_REWARDED_ID", AdConfig.admobRewardedId);
        AdConfig.admobAppOpenId = config.get("ADMOB_APP_OPEN_ID", AdConfig.admobAppOpenId);
        value = config.get("ADMOB_LIMIT", null);
        AdConfig.admobLimit = StringUtils.parseBoolean(value, AdConfig.admobLimit);
        AdConfig.admobIdleTime = config.get("ADMOB_IDLE_TIME", AdConfig.admobIdleTime);
        value = config.get("ADMOB_IMPRESSIONS", null);
        AdConfig.admobImpressions = StringUtils.parseInt(value, AdConfig.admobImpressions);
        value = config.get("ADMOB_OPEN_AD_TIMEOUT", null);
        AdConfig.admobOpenAdTimeout = StringUtils.parseLong(value, AdConfig.admobOpenAdTimeout);
        value = config.get("ADMOB_OPEN_AD_UNLIMITED", null);
        AdConfig.admobOpenAdUnlimited = StringUtils.parseBoolean(value, AdConfig.admobOpenAdUnlimited);
        AdConfig.pangleAppId = config.get("PANGLE_APP_ID", AdConfig.pangleAppId);
        AdConfig.pangleInterstitialId = config.get("PANGLE_INTERSTITIAL_ID", AdConfig.pangleInterstitialId);
        AdConfig.pangleNativeId = config.get("PANGLE_NATIVE_ID", AdConfig.pangleNativeId);
        AdConfig.pangleNativeBannerId = config.get("PANGLE_NATIVE_BANNER_ID", AdConfig.pangleNativeBannerId);
        AdConfig.pangleBannerId = config.get("PANGLE_BANNER_ID", AdConfig.pangleBannerId);
        AdConfig.pangleMediumBannerId = config.get("PANGLE_MEDIUM_BANNER_ID", AdConfig.pangleMediumBannerId);
        AdConfig.pangleLargeBannerId = config.get("PANGLE_LARGE_BANNER_ID", AdConfig.pangleLargeBannerId);
        value = config.get("FIRST_AD_CACHE", null);
        AdConfig.firstAdCache = StringUtils.parseBoolean(value, AdConfig.firstAdCache);
        value = config.get("INTERSTITIAL_RATE", null);
        AdConfig.interstitialRate = StringUtils.parseInt(value, AdConfig.interstitialRate);
        value = config.get("INTERSTITIAL_LEVEL", null);
        AdConfig.interstitialLevel = StringUtils.parseInt(value, AdConfig.interstitialLevel);
        value = config.get("INTERSTITIAL_THRESHOLD", null);
        AdConfig.interstitialThreshold = StringUtils.parseInt(value, AdConfig.interstitialThreshold);
        value = config.get("INTERSTITIAL_MAX_CLICK", null);
        AdConfig.interstitialMaxClick = StringUtils.parseInt(value, AdConfig.interstitialMaxClick);
        value = config.get("MAX_REWARDED", null);
        AdConfig.maxRewarded = StringUtils.parseInt(value, AdConfig.maxRewarded);

        AdConfig.privacyUrl = config.get("PRIVACY_URL", AdConfig.privacyUrl);
        AdConfig.storeUrl = config.get("STORE_URL", AdConfig.storeUrl);
        AdConfig.feedback = config.get("FEEDBACK", AdConfig.feedback);
        value = config.get("APP_TIMEOUT", null);
        AdConfig.appTimeout = StringUtils.parseInt(value, AdConfig.appTimeout);
        value = config.get("AD_TIMEOUT", null);
        AdConfig.adTimeout = StringUtils.parseLong(value, AdConfig.adTimeout);
        value = config.get("AD_RELEASE", null);
        AdConfig.adRelease = StringUtils.parseBoolean(value, AdConfig.adRelease);
        value = config.get("AD_RELEASE_TIME", null);
        AdConfig.adReleaseTime = StringUtils.parseLong(value, AdConfig.adReleaseTime);
        value = config.get("AD_LOG", null);
        AdConfig.adLog = StringUtils.parseBoolean(value, AdConfig.adLog);
    }

    /**
     * Clears every key in the default shared preferences, and `apply` writes asynchronously.
     * `prefs` must already be set by `initPrefs`.
     */
    public static void clearPrefs() {
        prefs.edit().clear().apply();
        prefs.edit().apply();
    }

    public static void savePreference(Context context, String key, String value) {
        // A null context or an empty key returns without writing anything.
        if (context == null || TextUtils.isEmpty(key)) {
            return;
        }
        // Reading with a null default tells an absent key apart from a stored one. For example,
        // stored "A" with new "a" or new "" is skipped, while an absent key is written even when
        // the new value is "".
        String current = AdTimeStore.getString(context, key, null);
        try {
            // An existing value is only replaced by a different, non-empty one.
            if ((current != null) && (TextUtils.isEmpty(value) || value.equalsIgnoreCase(current))) {
                return;
            }
            // Writes go to the store returned by `AdTimeStore`, not to the `prefs` field. A null
            // store or editor skips the write silently.
            SharedPreferences sp = AdTimeStore.getPreferences(context);
            SharedPreferences.Editor et = (sp != null) ? sp.edit() : null;
            if (et != null) {
                et.putString(key, value).apply();
            }
        } catch (Throwable e) {
            // Failures are printed and not passed on to the caller.
            e.printStackTrace();
        }
    }

    /**
     * Writes each entry through `savePreference`, so that method's replace rule applies to every
     * key. A null or empty map does nothing.
     */
    public static void savePreferences(Context context, Map<String, String> values,
                                       List<String> excludes) {
        // The flag is read once, before the loop, so every entry in one call sees the same value.
        int flag = AdTimeStore.flag;
        if ((values == null) || values.isEmpty()) {
            return;
        }
        try {
            String key;
            String value;
            Iterator<String> iterator = values.keySet().iterator();
            // Entries with an empty key or an empty value are skipped.
            while ((iterator != null) && iterator.hasNext()) {
                key = iterator.next();
                value = values.get(key);
                // Excluded keys are only skipped while the store flag is clear.
                if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value) ||
                        ((excludes != null) && !excludes.isEmpty() && excludes.contains(key) && flag == 0)) {
                    continue;
                }
                savePreference(context, key, value);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Two nulls compare equal. When only `a` is null the result is false, and otherwise
     * `a.equals(b)` decides.
     */
    public static boolean equalsNullable(@NullableDecl Object a, @NullableDecl Object b) {
        return a == b || (a != null && a.equals(b));
    }

    /**
     * Returns `a` when it is non-null and `b` otherwise. When both are null it throws
     * NullPointerException with the message "Both parameters are null".
     */
    public static <T> T firstNonNullValue(@NullableDecl T a, @NullableDecl T b) {
        if (a != null) {
            return a;
        }
        Objects.requireNonNull(b, "Both parameters are null");
        return b;
    }

    /**
     * Only the first element is read. A null iterable throws NullPointerException.
     */
    @NullableDecl
    public static <T> T getNextOrDefault(
            Iterable<? extends T> iterable, @NullableDecl T defaultValue) {
        // Returns the first element, or defaultValue when there is none.
        Iterator<? extends T> it = iterable.iterator();
        return it.hasNext() ? it.next() : defaultValue;
    }

/**
 * A List is answered by index without walking it. Any other iterable is walked to its end, for
 * example [1, 2, 3] gives 3. An empty iterable throws NoSuchElementException on both paths.
 */
public static <T> T getLastElement(Iterable<T> iterable) {
        if (iterable instanceof List) {
            List<T> list = (List<T>) iterable;
            if (list.isEmpty()) {
                throw new NoSuchElementException();
            }
            return list.get(list.size() - 1);
        }

        // An empty non-List iterable fails on the first `next()` call.
        Iterator<T> iterator = iterable.iterator();
        do {
            T current = iterator.next();
            if (!iterator.hasNext()) {
                return current;
            }
        } while (true);
}

    /**
     * The value is read as a string and converted by `StringUtils.parseInt`, with `defValue`
     * passed through as its fallback.
     */
    public static int getIntConfig(Context context, String key, int defValue) {
        return StringUtils.parseInt(AdTimeStore.getString(context, key, ""), defValue);
    }

    /**
     * Same pattern as `getIntConfig`, but converted to a long.
     */
    public static long getLongConfig(Context context, String key, long defValue) {
        return StringUtils.parseLong(AdTimeStore.getString(context, key, ""), defValue);
    }

    /**
     * The result is trimmed, and a null read returns `defValue`. When `AdTimeStore.flag` is
     * nonzero, each call flips `TextChecks.toggle`, so the number of string reads changes that
     * shared state.
     */
    public static String getStringConfig(Context context, String key, String defValue) {
        boolean condition = (AdTimeStore.flag != 0);
        String value = AdTimeStore.getString(context, key, defValue);
        value = (value != null) ? value.trim() : defValue;
        if (condition) {
            TextChecks.toggle = !TextChecks.toggle;
        }
        return value;
    }

    /**
     * Same pattern as `getIntConfig`, converted by `StringUtils.parseBoolean`.
     */
    public static boolean getBooleanConfig(Context context, String key, boolean defValue) {
        return StringUtils.parseBoolean(AdTimeStore.getString(context, key, ""), defValue);
    }

    /**
     * True only for the `ADM` network with `admobLimit` set and a non-empty `admobIdleTime`. Every
     * other network gives false.
     */
    public static boolean isAdmobActive(AdNetwork type) {
        return (type == AdNetwork.ADM && AdConfig.admobLimit && !TextUtils.isEmpty(AdConfig.admobIdleTime));
    }

    @Pure
    public static void checkArgument(boolean expression) {
        // Throws with no message. `checkArgumentSimple` below behaves the same way.
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

     @Pure
     public static void checkArgumentWithMessage(
             boolean expression, Object errorMessage) {
         // The message goes through `String.valueOf`, so a null message becomes "null".
         if (!expression) {
             throw new IllegalArgumentException(String.valueOf(errorMessage));
         }
     }

     /**
      * Multiplies by a constant in long arithmetic and truncates to int, rotates left by 15, then
      * multiplies by a second constant to spread the bits. An input of 0 gives 0.
      */
     public static int smearHashCode(int hashCode) {
         return 461845907 * Integer.rotateLeft((int) (hashCode * 0xCC9E2D51L), 15);
     }

    /**
     * A null key hashes as 0, and after smearing that is still 0.
     */
    public static int hashObject(@NullableDecl Object key) {
        return smearHashCode((key == null) ? 0 : key.hashCode());
    }

    /**
     * Returns true if at least one `add` changed the collection. Adding a duplicate to a Set
     * returns false for that element. A null iterator throws NullPointerException.
     */
    public static <T> boolean addAll(Collection<T> addTo, Iterator<? extends T> iterator) {
        Objects.requireNonNull(iterator);
        boolean wasModified = false;
        while (iterator.hasNext()) {
            wasModified |= addTo.add(iterator.next());
        }
        return wasModified;
    }

    public static void checkArgumentSimple( boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Same as `checkArgumentWithMessage`, and the message may be null.
     */
    public static void checkArgumentWithObject(
            boolean expression,
            @NullableDecl Object errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }

    /**
     * Valid indices are 0 to size-1. For example, index 3 with size 3 gives "index (3) must be
     * less than size (3)". A negative index is reported before a negative size is considered.
     */
    public static int checkElementIndex(int index, int size) {
        if (index < 0 || index >= size) {
            String badIndexMessage;
            if (index < 0) {
                badIndexMessage = lenientFormat("%s (%s) must not be negative", "index", index);
            } else if (size < 0) {
                throw new IllegalArgumentException("negative size: " + size);
            } else { // index >= size
                badIndexMessage =
                        lenientFormat("%s (%s) must be less than size (%s)", "index", index, size);
            }
            throw new IndexOutOfBoundsException(badIndexMessage);
        }
        return index;
    }

    @Pure
    public static int checkIndexInRange(int value, int lower, int upper) {
        // The valid range is half-open, [lower, upper), and the exception carries no message.
        if (value < lower || value >= upper) {
            throw new IndexOutOfBoundsException();
        }
        return value;
    }

    /**
     * Allows index == size, a position just past the last element. For example, with size 3 an
     * index of 3 passes and 4 gives "index (4) must not be greater than size (3)".
     */
    public static int checkPositionIndex(int index, int size) {
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException(indexErrorMessage(index, size, "index"));
        }
        return index;
    }

    public static void checkRangeBounds(int start, int end, int size) {
        // Valid when 0 <= start <= end <= size. The message checks start first, then end, then
        // their order. For example, start 2 and end 1 with size 5 gives "end index (1) must not be
        // less than start index (2)".
        if (start < 0 || end < start || end > size) {
            throw new IndexOutOfBoundsException(start >= 0 && start <= size
                    ? end >= 0 && end <= size
                    ? lenientFormat("end index (%s) must not be less than start index (%s)", end, start)
                    : indexErrorMessage(end, size, "end index")
                    : indexErrorMessage(start, size, "start index"));
        }
    }

    /**
     * Meant for an index already known to be out of range. A negative index yields the "must not
     * be negative" text, and a negative size throws `IllegalArgumentException` instead of
     * returning a message.
     */
    public static String indexErrorMessage(int index, int size, @NullableDecl String desc) {

        if (index < 0) {
            return lenientFormat("%s (%s) must not be negative", desc, index);
        } else if (size < 0) {
            throw new IllegalArgumentException("negative size: " + size);
        } else {
            return lenientFormat("%s (%s) must not be greater than size (%s)", desc, index, size);
        }
    }

    @Pure
    public static void checkState(boolean expression) {
        // Throws `IllegalStateException` with no message.
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    @Pure
    public static void checkStateWithMessage(
            boolean expression, Object errorMessage) {
        if (!expression) {
            throw new IllegalStateException(String.valueOf(errorMessage));
        }
    }

    /**
     * `p1` is boxed into `lenientFormat`'s arguments. A null template gives "null" followed by the
     * bracket list, for example "null [5]".
     */
    public static void checkState(
            boolean expression, @NullableDecl String errorMessageTemplate, int p1) {
        if (!expression) {
            throw new IllegalStateException(lenientFormat(errorMessageTemplate, p1));
        }
    }

    public static void checkStateWithFormat(
            boolean expression, @NullableDecl String errorMessageTemplate,
            @NullableDecl Object errorMessageArg) {
        if (!expression) {
            throw new IllegalStateException(lenientFormat(errorMessageTemplate, errorMessageArg));
        }
    }

    /**
     * Returns the reference unchanged so callers can check and assign in one expression.
     */
    @EnsuresNonNull("#1")
    @Pure
    public static <T> T checkStateNotNull(T reference) {
        if (reference == null) {
            throw new IllegalStateException();
        }
        return reference;
    }

    @EnsuresNonNull("#1")
    @Pure
    public static <T> T checkStateNotNullWithMessage(
            T reference, Object errorMessage) {
        // Same as `checkStateNotNull`, but the message goes through `String.valueOf`, so a null
        // message becomes "null".
        if (reference == null) {
            throw new IllegalStateException(String.valueOf(errorMessage));
        }
        return reference;
    }
}
