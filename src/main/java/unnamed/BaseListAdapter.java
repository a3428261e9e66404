/*
 * Base for RecyclerView adapters over a shared ArrayList. Subclasses create and bind the view
 * holders, while this class answers lookups and counts and sets the tap handling each time a
 * holder is attached.
 */
package unnamed;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * A list adapter over the given list (kept, not copied); a row tap or long press goes to
 * itemClickListener with the row's position.
 */
public abstract class BaseListAdapter<T> extends RecyclerView.Adapter {
    public final Context context;
    public final ArrayList<T> items;
    public AdapterBase.OnItemClickListener itemClickListener;

    public BaseListAdapter(Context context, ArrayList<T> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * An out-of-range position, such as -1 or items.size(), gives null instead of throwing.
     */
    public T getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The listeners are set again on every attach and replace the earlier ones. The position is
     * read at tap time, so a row that has moved reports its current index.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            // NO_POSITION (-1) comes while a row is being removed or before layout, and such taps
            // are dropped.
            if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                itemClickListener.onItemClick(v, position);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                itemClickListener.onItemLongClick(v, position);
            }
            // Returning true consumes the long press even without a listener, so no ordinary click
            // follows it.
            return true;
        });
    }
}
