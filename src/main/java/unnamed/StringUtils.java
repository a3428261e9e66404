/*
 * Static, null-tolerant helpers. The parse methods return the given default for empty or malformed
 * text. The manifest readers first fetch a meta-data value as a string and then pass it to the
 * matching parse method, so a missing key and an unparsable value both yield the default.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;

import java.io.Closeable;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.Normalizer;

/** The app's string helpers: checks, parsing with defaults, keys, logging and manifest meta-data. */
public final class StringUtils {
    private static final String TAG = "AppSupport";

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    public static boolean isEqual(String a, String b) {
        return TextUtils.equals(a, b);
    }

    public static boolean startsWith(String s, String prefix) {
        return s != null && prefix != null && s.startsWith(prefix);
    }

    public static CharSequence toText(String html) {
        return isEmpty(html) ? "" : Html.fromHtml(html);
    }

    public static boolean parseBoolean(String value, boolean def) {
        if (isEmpty(value)) {
            return def;
        }
        String v = value.trim();
        // Only true or false (in any case) and 1 or 0 are accepted after trimming; any other text,
        // such as "yes", returns def.
        if ("true".equalsIgnoreCase(v) || "1".equals(v)) {
            return true;
        }
        if ("false".equalsIgnoreCase(v) || "0".equals(v)) {
            return false;
        }
        return def;
    }

    public static int parseInt(String value, int def) {
        try {
            // " 42 " trims to 42. "4.2" or a value outside the int range throws
            // NumberFormatException and gives def.
            return isEmpty(value) ? def : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static long parseLong(String value, long def) {
        try {
            return isEmpty(value) ? def : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The MD5 of the text in hex, as HomepageTabView computes its cache keys. */
    public static String toCacheKey(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so keys for non-ASCII text depend on
            // that charset.
            byte[] bytes = text.getBytes();
            digest.update(bytes, 0, bytes.length);
            // The positive BigInteger drops leading zeros, so a digest whose first byte is below
            // 0x10 gives fewer than 32 hex characters.
            return new BigInteger(1, digest.digest()).toString(16);
        } catch (Exception e) {
            // If MD5 is unavailable, the fallback is the string's hash code in decimal, a
            // different key format from the hex digest.
            return String.valueOf(text.hashCode());
        }
    }

    public static String toPrefKey(String name) {
        return toCacheKey(name);
    }

    /** Folds accents (Vietnamese diacritics and đ/Đ among them) to plain ASCII letters. */
    public static String normalize(String text) {
        if (text == null) {
            return null;
        }
        String decomposed = Normalizer.normalize(text, Normalizer.Form.NFD);
        // NFD splits letters such as ế into a base letter and combining marks, which \p{M}
        // removes. đ and Đ have no decomposition, so they are replaced explicitly.
        return decomposed.replaceAll("\\p{M}+", "").replace('đ', 'd').replace('Đ', 'D');
    }

    public static void logInfo(String message) {
        Log.i(TAG, message);
    }

    public static void logError(String message) {
        Log.e(TAG, message);
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    private static Bundle metaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Any lookup failure gives null, which readString treats the same as an absent key.
            return info.metaData;
        } catch (Exception e) {
            return null;
        }
    }

    /** A value of the application's manifest meta-data, or the default when it is absent. */
    public static String readString(Context context, String key, String def) {
        Bundle data = metaData(context);
        Object value = data == null ? null : data.get(key);
        // Non-string meta-data values, such as integers or booleans declared in the manifest,
        // become text through String.valueOf before any parsing.
        return value == null ? def : String.valueOf(value);
    }

    public static boolean readBoolean(Context context, String key, boolean def) {
        // A null from readString makes parseBoolean return def.
        return parseBoolean(readString(context, key, null), def);
    }

    public static int readInt(Context context, String key, int def) {
        return parseInt(readString(context, key, null), def);
    }

    public static long readLong(Context context, String key, long def) {
        return parseLong(readString(context, key, null), def);
    }
}
