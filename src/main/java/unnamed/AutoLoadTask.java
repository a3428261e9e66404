/*
 * Fetches the next page of items off the main thread, then applies it on the tab view's thread.
 * The new page is appended to the adapter, and both the adapter's loading row and the tab's
 * loadingMore flag are cleared.
 */
package unnamed;

import com.music.mp3.trutinh.nhacvang.ui.tabview.AbstractPlayTabView;

import java.util.ArrayList;

/** Loads the next page off the main thread, then appends it and drops the loading row. */
public class AutoLoadTask implements Runnable {
    public final AbstractPlayTabView tabView;

    public AutoLoadTask(AbstractPlayTabView tabView) {
        this.tabView = tabView;
    }

    @Override
    public void run() {
        ArrayList<QueueItem> items = null;
        // Any failure while loading leaves page null, so nothing is appended but the loading state
        // is still cleared.
        try {
            items = tabView.loadItems();
        } catch (Throwable ignored) {
        }
        final ArrayList<QueueItem> page = items;
        // Adapter changes are posted to the view, keeping them off the loading thread.
        tabView.post(() -> {
            SongAdapter adapter = tabView.adapter;
            if (adapter != null) {
                if (page != null) {
                    adapter.items.addAll(page);
                }
                adapter.setLoading(false);
            }
            // Cleared even without an adapter, so another page can be requested.
            tabView.loadingMore = false;
        });
    }
}
