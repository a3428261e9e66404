package unnamed;

import android.content.Context;

import com.music.mp3.trutinh.nhacvang.services.PlaybackService;

/** The sleep timer's periodic check (MusicPlayer): pauses playback once the timer is due. */
public class SleepTimerCheck implements Runnable {
    public final MusicPlayer player;

    public SleepTimerCheck(MusicPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        // Pauses playback only when a context exists and PlaybackConditions hold; any exception is
        // swallowed.
        try {
            Context context = player.context;
            if (context == null || !PlaybackConditions.isMet(context)) {
                return;
            }

            PlaybackService.sendPauseCommand(player.context);
        } catch (Exception ignored) {}
    }
}
