package unnamed;

import android.view.View;
import android.view.ViewParent;

import com.music.mp3.trutinh.nhacvang.ui.tabview.HomepageTabView;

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
        // The home tab that holds the carousel plays it.
        for (ViewParent parent = v.getParent(); parent != null; parent = parent.getParent()) {
            if (parent instanceof HomepageTabView) {
                ((HomepageTabView) parent).playSong(adapter.items, position);
                return;
            }
        }
    }
}
