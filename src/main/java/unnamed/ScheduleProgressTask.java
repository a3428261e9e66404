package unnamed;

import com.music.mp3.trutinh.nhacvang.ui.fragment.FullPlaybackControlsFragment;

/**
 * The scheduler's tick: hands the progress update to the fragment's main-thread handler.
 */
public class ScheduleProgressTask implements Runnable {
    public final FullPlaybackControlsFragment fragment;

    public ScheduleProgressTask(FullPlaybackControlsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.handler.post(fragment.updateRunnable);
    }
}
