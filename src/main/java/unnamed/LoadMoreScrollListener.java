/*
 * Asks for more list items once the user scrolls to the end. onScrolled records whether the latest
 * scroll moved vertically. When scrolling settles, onScrollStateChanged checks that the last item
 * is visible, marks the tab view as loading, shows the adapter's loading row and starts an
 * AutoLoadTask on a new thread.
 */
package unnamed;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.music.mp3.trutinh.nhacvang.ui.tabview.AbstractPlayTabView;

public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    public final AbstractPlayTabView tabView;
    public boolean scrolling;

    public LoadMoreScrollListener(AbstractPlayTabView playTabView) {
        this.tabView = playTabView;
    }


    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        scrolling = (dy != 0);
    }

    @Override
    public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
        // Acts only when scrolling has stopped after vertical movement and no load is already
        // running.
        if (tabView.loadingMore || !scrolling || newState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }

        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }

        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        int itemCount = layoutManager.getItemCount();
        int visibleItemCount = layoutManager.getChildCount();

        // Example: with 20 items, the first visible at 14 and 6 on screen, 14 + 6 == 20, so the
        // end is reached; requiring a first position above 0 skips lists that start at item 0.
        if (tabView.hasSelectedKey() && itemCount > firstVisiblePosition && visibleItemCount + firstVisiblePosition == itemCount && firstVisiblePosition > 0) {

            tabView.loadingMore = true;
            scrolling = false;

            try {
                int position = tabView.adapter.getLoadingPosition();
                tabView.adapter.setLoading(true);
                tabView.recyclerView.scrollToPosition(position);
            } catch (Throwable e) {
            }

            new Thread(new AutoLoadTask(tabView)).start();
        }

    }

}
