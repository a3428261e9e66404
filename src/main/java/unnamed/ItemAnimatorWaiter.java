/*
 * Waits, by re-posting itself to the RecyclerView, until the item animator and the
 * ItemTouchHelper's recover animations have stopped, then passes the swiped view holder to the
 * helper's callback. Each run reads the helper's current state again through
 * ItemTouchHelperAccess. Several early checks end the wait without any callback.
 */
package unnamed;

import android.animation.Animator;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.ItemTouchHelperAccess;
import androidx.recyclerview.widget.RecyclerView;

import com.music.mp3.trutinh.nhacvang.ui.fragment.NowPlayingTabView;

public class ItemAnimatorWaiter implements Runnable {
    public final ItemTouchHelper helper;

    public final Animator.AnimatorListener item;

    /**
     * Passed unchanged as the second argument to onSwiped.
     */
    public final int position;

    public ItemAnimatorWaiter(ItemTouchHelper helper, Animator.AnimatorListener item, int pos) {
        this.helper = helper;
        this.item = item;
        this.position = pos;
    }

             @Override
            public void run() {
            // Stops for good once the view is gone or detached, the item is cancelled, or its position
            // is -1, so a stale wait cannot loop forever.
            if (ItemTouchHelperAccess.recyclerView(helper) == null || !ItemTouchHelperAccess.recyclerView(helper).isAttachedToWindow()) {
            return;
          }
        if (ItemTouchHelperAccess.overridden(item)) {
                  return;
             }
            if (ItemTouchHelperAccess.viewHolder(item).getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
            }
           RecyclerView.ItemAnimator animator = ItemTouchHelperAccess.recyclerView(helper).getItemAnimator();
         if (animator == null || !animator.isRunning()) {
             // Wait until every pending animation has finished.
             boolean running = false;
             // The size is read once and the list is fetched again on each step; any entry not yet
             // ended keeps the wait going.
             int size = ItemTouchHelperAccess.recoverAnimations(helper).size();
             for (int i = 0; i < size; i++) {
                 if (!ItemTouchHelperAccess.ended(ItemTouchHelperAccess.recoverAnimations(helper).get(i))) {
                     running = true;
                     break;
                 }
             }
             if (!running) {
                 ItemTouchHelper.Callback listener = ItemTouchHelperAccess.callback(helper);
                 RecyclerView.ViewHolder holder = ItemTouchHelperAccess.viewHolder(item);
                 ((NowPlayingTabView.DragCallback) listener).onSwiped(holder, position);
                 return;
             }
        }
               // Reached when the item animator is running or a recover animation is still active;
               // the next run repeats every check.
               ItemTouchHelperAccess.recyclerView(helper).post(this);

    }
}
