/*
 * Shows a list of keyword strings as rows, each with the keyword text and an icon picked by
 * isHistory, and reports a tap to listener with the row's position. The list is held by reference,
 * so the caller changes keywords and notifies the adapter itself; isHistory and listener are read
 * at bind and click time, so they can be set after construction.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.music.mp3.trutinh.nhacvang.R;

import java.util.ArrayList;

/** Keyword rows (history or suggestions); a tap goes to listener with the row's position. */
public class KeywordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    /**
     * Kept as passed, not copied; getItemCount and binding read it live, so a change shows only
     * after the adapter is notified.
     */
    public final ArrayList<String> keywords;
    public boolean isHistory;
    public AdapterBase.OnItemClickListener listener;

    public KeywordAdapter(Context context, ArrayList<String> keywords) {
        this.context = context;
        this.keywords = keywords;
    }

    @Override
    public int getItemCount() {
        return keywords.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_keyword, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(R.id.title)).setText(keywords.get(position));
        ((ImageView) holder.itemView.findViewById(R.id.icon)).setImageResource(isHistory ? R.drawable.ic_search_history : R.drawable.ic_search_button);
        // The position is read at click time, so it stays right after rows are inserted or removed
        // without a rebind; it is NO_POSITION (-1) if the row has left the adapter.
        holder.itemView.setOnClickListener(v -> {
            // With no listener set, a tap does nothing.
            if (listener != null) {
                listener.onItemClick(v, holder.getBindingAdapterPosition());
            }
        });
    }
}
