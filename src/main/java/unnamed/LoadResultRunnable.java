package unnamed;

import com.music.mp3.trutinh.nhacvang.ui.tabview.AbstractTabView;

import java.util.ArrayList;

/** Hands a background load's items to the tab on the UI thread; nothing loaded shows the retry button. */
public final class LoadResultRunnable<T> implements Runnable {
    public final AbstractTabView<T> tab;
    public final ArrayList<T> items;

    public LoadResultRunnable(AbstractTabView<T> tab, ArrayList<T> items) {
        this.tab = tab;
        this.items = items;
    }

    @Override
    public void run() {
        if (items == null || items.isEmpty()) {
            tab.showRetryButton();
        } else {
            tab.onDataLoaded(items);
        }
    }
}
