/*
 * Click handler that opens the now-playing screen from the fragment's activity, passing false as
 * the second argument.
 */
package unnamed;

import android.view.View;

import com.music.mp3.trutinh.nhacvang.ui.activity.NowPlayingActivity;
import com.music.mp3.trutinh.nhacvang.ui.fragment.QuickPlaybackControlsFragment;

/** A click on the mini player opens the now-playing screen. */
public final class PanelClickListener implements View.OnClickListener {
    public final QuickPlaybackControlsFragment fragment;

    public PanelClickListener(QuickPlaybackControlsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The activity is read from the fragment at click time, not at construction.
        NowPlayingActivity.startNowPlaying(fragment.activity, false);
    }
}
