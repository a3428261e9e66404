/*
 * Estimates the current playback position from the fragment's last playback state and writes it to
 * the seek bar. The fragment's handler runs it on each scheduler tick.
 */
package unnamed;

import android.os.SystemClock;
import android.support.v4.media.session.PlaybackStateCompat;

import com.music.mp3.trutinh.nhacvang.ui.fragment.FullPlaybackControlsFragment;

/**
 * Moves the seek bar to the position the playback state gives now (main thread).
 */
public class UpdateProgressRunnable implements Runnable {
    public final FullPlaybackControlsFragment fragment;

    public UpdateProgressRunnable(FullPlaybackControlsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        PlaybackStateCompat state = fragment.getPlaybackState();
        if (state == null || fragment.seekBar == null) {
            return;
        }
        long position = state.getPosition();
        // While playing, the stored position is stale, so the elapsed time times the speed is
        // added. For example, 60000 ms stored with 1500 ms elapsed at speed 1.0 gives 61500.
        if (state.getState() == PlaybackStateCompat.STATE_PLAYING) {
            position += (long) ((SystemClock.elapsedRealtime() - state.getLastPositionUpdateTime()) * state.getPlaybackSpeed());
        }
        // The int cast holds for positions up to about 24 days in milliseconds.
        fragment.seekBar.setProgress((int) position);
    }
}
