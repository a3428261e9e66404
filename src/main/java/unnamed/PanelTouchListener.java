package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.music.mp3.trutinh.nhacvang.ui.fragment.QuickPlaybackControlsFragment;

/** Feeds touches on the mini player to its gesture detector (swipes set the volume, a tap opens now playing). */
public final class PanelTouchListener implements View.OnTouchListener {
    public final QuickPlaybackControlsFragment fragment;

    public PanelTouchListener(QuickPlaybackControlsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        fragment.gestureDetector.onTouchEvent(event);
        return true;
    }
}
