package unnamed;

import android.view.animation.Interpolator;

import com.music.mp3.trutinh.nhacvang.ui.activity.BaseActivity;
import com.music.mp3.trutinh.nhacvang.ui.fragment.QuickPlaybackControlsFragment;

/** Turns the mini player's disc at an even pace and keeps its angle so the next start resumes there. */
public final class AlbumRotationCallback implements Interpolator {
    public final QuickPlaybackControlsFragment fragment;
    public final float startDegrees;

    public AlbumRotationCallback(QuickPlaybackControlsFragment fragment, float startDegrees) {
        this.fragment = fragment;
        this.startDegrees = startDegrees;
    }

    @Override
    public float getInterpolation(float input) {
        if (fragment.activity != null) {
            BaseActivity.saveRotateDegrees(fragment.activity, BaseActivity.normalizeDegrees(startDegrees + input * 360.0F));
        }
        return input;
    }
}
