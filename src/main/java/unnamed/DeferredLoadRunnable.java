package unnamed;

import com.music.mp3.trutinh.nhacvang.ui.tabview.AbstractTabView;

/** Starts a tab's load once the tab has been laid out. */
public final class DeferredLoadRunnable implements Runnable {
    public final AbstractTabView<?> tab;

    public DeferredLoadRunnable(AbstractTabView<?> tab) {
        this.tab = tab;
    }

    @Override
    public void run() {
        tab.loadInBackground();
    }
}
