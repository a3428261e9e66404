/*
 * Adds nothing to SongAdapter; concrete subclasses still provide onOptionsClick.
 */
package unnamed;

import android.app.Activity;

import java.util.ArrayList;

/** The search result list. */
public abstract class SongListAdapter extends SongAdapter {
    public SongListAdapter(Activity activity, ArrayList<QueueItem> items) {
        super(activity, items);
    }
}
