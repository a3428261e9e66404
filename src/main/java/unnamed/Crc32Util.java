package unnamed;

import android.content.Context;

import com.google.android.exoplayer2.util.Util;

/** ExoPlayer's Util helpers as the code names them. */
public final class Crc32Util {
    public static final int sdkVersion = Util.SDK_INT;

    private Crc32Util() {
    }

    public static String getUserAgent(Context context, String applicationName) {
        return Util.getUserAgent(context, applicationName);
    }

    public static boolean areEqual(Object a, Object b) {
        return Util.areEqual(a, b);
    }
}
