package unnamed;

import android.app.Activity;
import android.support.v4.media.session.MediaControllerCompat;
import android.view.View;

import com.music.mp3.trutinh.nhacvang.ui.activity.NowPlayingActivity;

/** A tap on a home banner plays its song, the banners' songs as the queue, as a home row tap does. */
public class BannerClickListener implements View.OnClickListener {
    private final BannerSliderAdapter adapter;
    private final int position;

    public BannerClickListener(BannerSliderAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (!(adapter.context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) adapter.context;
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(activity);
        if (controller == null) {
            return;
        }
        PlaybackQueue.getInstance().clear();
        PlaybackQueue.getInstance().setQueue(adapter.items, position);
        NowPlayingActivity.startNowPlaying(activity, false);
        controller.getTransportControls().play();
    }
}
