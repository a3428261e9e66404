package util;

import java.io.Closeable;

/** Stream closers and number parsing for the data code (YouTubeApi, MiscUtils). */
public final class StringUtils {
    private StringUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        unnamed.StringUtils.closeQuietly(closeable);
    }

    public static long parseLongOrDefault(String value, long def) {
        return unnamed.StringUtils.parseLong(value, def);
    }
}
