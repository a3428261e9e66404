package unnamed;

import com.music.mp3.trutinh.nhacvang.ui.tabview.HomepageTabView;

import java.util.ArrayList;

/** Pull to refresh on the home page: loads again off the UI thread and shows the result. */
public final class RefreshRunnable implements Runnable {
    public final HomepageTabView tab;

    public RefreshRunnable(HomepageTabView tab) {
        this.tab = tab;
    }

    @Override
    public void run() {
        ArrayList<ListItem> items = null;
        try {
            items = tab.loadItems();
        } catch (Throwable ignored) {
        }
        tab.post(new LoadResultRunnable<>(tab, items));
    }
}
