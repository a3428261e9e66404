/*
 * Binds QueueItem rows into a RecyclerView, with an optional loading row after them. The adapter
 * holds the caller's list by reference. getItemCount adds one slot when loading is set, and
 * getItemViewType marks every position past the songs as type 1, which onCreateViewHolder inflates
 * as the loading layout. Subclasses supply onOptionsClick.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.music.mp3.trutinh.nhacvang.R;

import java.util.ArrayList;

/**
 * Song rows: a tap goes to listener, the options button to onOptionsClick. While the next page
 * loads (setLoading with true) a loading row follows the songs.
 */
public abstract class SongAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Activity activity;
    public final ArrayList<QueueItem> items;
    public AdapterBase.OnItemClickListener listener;
    public boolean loading;

    public SongAdapter(Activity activity, ArrayList<QueueItem> items) {
        this.activity = activity;
        this.items = items;
    }

    public abstract void onOptionsClick(QueueItem item);

    /**
     * Out-of-range positions, including the loading row's position, give null, so onBindViewHolder
     * leaves that row unbound.
     */
    public QueueItem getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    /** Where the loading row goes: after the last song. */
    public int getLoadingPosition() {
        return items.size();
    }

    public void setLoading(boolean show) {
        loading = show;
        // The whole list is refreshed because the loading row appears or disappears at the end.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size() + (loading ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 songs and loading set, positions 0 to 2 are type 0 and position 3 is type 1.
        return position < items.size() ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = activity.getLayoutInflater().inflate(viewType == 0 ? R.layout.item_song : R.layout.item_loading, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final QueueItem item = getItem(position);
        if (item == null) {
            return;
        }
        ((TextView) holder.itemView.findViewById(R.id.title)).setText(item.title);
        ((TextView) holder.itemView.findViewById(R.id.artist)).setText(item.channelTitle);
        ImageView art = holder.itemView.findViewById(R.id.album_art);
        // Row views are recycled, so the placeholder is set first; without it a reused row would
        // keep the previous song's art. When showArtwork is off, the placeholder is the only
        // image.
        art.setImageResource(R.drawable.thumb_default);
        if (AppConfig.showArtwork) {
            ImageLoader.load(item.thumbnailUrl, art);
        }
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read at click time rather than captured at bind time, so it
                // follows later moves in the list. It is RecyclerView.NO_POSITION (-1) while the
                // row is being removed.
                listener.onItemClick(v, holder.getBindingAdapterPosition());
            }
        });
        holder.itemView.findViewById(R.id.img_options).setOnClickListener(v -> onOptionsClick(item));
    }
}
