package unnamed;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

/**
 * The queue row's handle: opens the song's options sheet under SongOptionsBottomSheet.TAG, which
 * leaves out "Add to queue" for a song that is queued already.
 */
public class QueueItemClickListener implements View.OnClickListener {
    public final MediaQueueAdapter adapter;
    public final QueueItem item;

    public QueueItemClickListener(MediaQueueAdapter adapter, MediaQueueAdapter.ViewHolder holder, QueueItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        SongOptionsBottomSheet.newInstance(item, -1, false)
                .show(((FragmentActivity) adapter.context).getSupportFragmentManager(), SongOptionsBottomSheet.TAG);
    }
}
