/*
 * Loads the tab's first page off the main thread, clears forceReload, then posts back to the view
 * to stop the refresh spinner and, only if something loaded, hand over the items. A load exception
 * is swallowed, so a failure only ends the spinner and keeps the old content.
 */
package unnamed;

import com.music.mp3.trutinh.nhacvang.ui.tabview.AbstractPlayTabView;

import java.util.ArrayList;

/** Pull to refresh: loads the first page again off the main thread and shows it. */
public class RefreshTask implements Runnable {
    public final AbstractPlayTabView tabView;

    public RefreshTask(AbstractPlayTabView tabView) {
        this.tabView = tabView;
    }

    @Override
    public void run() {
        ArrayList<QueueItem> items = null;
        try {
            items = tabView.loadItems();
        } catch (Throwable ignored) {
        }
        // Cleared on the worker thread before the post, even when loading failed.
        tabView.forceReload = false;
        final ArrayList<QueueItem> loaded = items;
        tabView.post(() -> {
            if (tabView.swipeRefreshLayout != null) {
                tabView.swipeRefreshLayout.setRefreshing(false);
            }
            // A null or empty result leaves the list as it was, and no retry button is shown.
            if (loaded != null && !loaded.isEmpty()) {
                tabView.onDataLoaded(loaded);
            }
        });
    }
}
