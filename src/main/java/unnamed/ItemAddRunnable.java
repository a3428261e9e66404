/*
 * Adds one queue item to the database from DatabaseHelper.getInstance, using the tab view's
 * activity as context, on whichever thread runs it.
 */
package unnamed;

import com.music.mp3.trutinh.nhacvang.ui.tabview.HomepageTabView;

public final class ItemAddRunnable
  implements Runnable {

  public final HomepageTabView tabView;
  public final QueueItem item;

  public final void run() {
    DatabaseHelper.getInstance(tabView.activity).addItem(item);
  }

  public ItemAddRunnable(HomepageTabView tabView, QueueItem item) {
    this.tabView = tabView;
    this.item = item;
  }

}
