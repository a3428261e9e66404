/*
 * Each run passes the queue item to DatabaseHelper.addItem, getting the helper with the tab view's
 * activity as context.
 */
package unnamed;

import com.music.mp3.trutinh.nhacvang.ui.tabview.AbstractPlayTabView;

/** Records a played song in the recent list. */
public class SongPlayedTask implements Runnable {
    public final AbstractPlayTabView tabView;
    public final QueueItem item;

    public SongPlayedTask(AbstractPlayTabView tabView, QueueItem item) {
        this.tabView = tabView;
        this.item = item;
    }

    @Override
    public void run() {
        DatabaseHelper.getInstance(tabView.activity).addItem(item);
    }
}
