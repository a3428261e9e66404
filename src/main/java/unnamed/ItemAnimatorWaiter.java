package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.music.mp3.trutinh.nhacvang.ui.fragment.NowPlayingTabView$DragCallback;

import java.util.Objects;

/**
 * Re-posts itself on the RecyclerView until both the item animator and all pending animations have
 * finished.
 */
public class ItemAnimatorWaiter implements Runnable {
    public final SwipeDragHelper helper;

    public final SwipeDragHelper.PendingAnimation item;

    public final int position;

    public ItemAnimatorWaiter(SwipeDragHelper helper, SwipeDragHelper.PendingAnimation item, int pos) {
        this.helper = helper;
        this.item = item;
        this.position = pos;
    }

             @Override
            public void run() {
            // Stops for good once the view is gone or detached, the item is cancelled, or e()
            // reports -1, so a stale wait cannot loop forever.
            if (this.helper.recyclerView == null || !this.helper.recyclerView.isAttachedToWindow()) {
            return;
          }
        if (this.item.cancelled) {
                  return;
             }
            if (this.item.viewHolder.e() == -1) {
            return;
            }
           RecyclerView.ItemAnimator animator = this.helper.recyclerView.getItemAnimator();
         if (animator == null || !animator.isRunning()) {
             // Wait until every pending animation has finished.
             boolean running = false;
             int size = this.helper.pendingAnimations.size();
             for (int i = 0; i < size; i++) {
                 if (!this.helper.pendingAnimations.get(i).done) {
                     running = true;
                     break;
                 }
             }
             if (!running) {
                 SwipeDragHelper.Callback listener = this.helper.callback;
                 RecyclerView.ViewHolder holder = this.item.viewHolder;
                 Objects.requireNonNull((NowPlayingTabView$DragCallback) listener);
                 return;
             }
        }
               // Still animating, so check again on the next UI pass.
               this.helper.recyclerView.post(this);

    }
}
