package unnamed;

import android.content.Context;

import com.google.android.exoplayer2.util.Util;

/** ExoPlayer's Util helpers as the code names them. */
public final class Crc32Util {
    public static final int sdkVersion = Util.SDK_INT;
    public static final int version = Util.SDK_INT;

    private Crc32Util() {
    }

    public static String getUserAgent(Context context, String applicationName) {
        return Util.getUserAgent(context, applicationName);
    }

    public static boolean areEqual(Object a, Object b) {
        return Util.areEqual(a, b);
    }

    public static long clamp(long value, long min, long max) {
        return Util.constrainValue(value, min, max);
    }
}
