package unnamed;

import android.view.ViewGroup;

/** A row of the home list: a song, a header, a grid, the shortcuts, the top songs or an ad. */
public class ListItem {
    /** Only the ad row has an ad to load into its container. */
    public void loadAd(ViewGroup container, int index) {
    }
}
