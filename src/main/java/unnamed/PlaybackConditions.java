package unnamed;

import android.content.Context;

/** The sleep timer: due once it is on and its time ("off_timer", ms since the epoch) has come. */
public final class PlaybackConditions {
    private PlaybackConditions() {
    }

    public static boolean isMet(Context context) {
        if (!MiscUtils.isOffTimerEnabled(context) || System.currentTimeMillis() < MiscUtils.getOffTimer(context)) {
            return false;
        }
        MiscUtils.setOffTimerEnabled(context, false);
        return true;
    }
}
