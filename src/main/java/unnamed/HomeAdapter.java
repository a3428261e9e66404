/*
 * Shows a mixed list of ListItem rows and picks each row's layout from the item's runtime class.
 * Song and header rows pass taps and long presses to clickListener, while the shortcut buttons
 * call onShortcutClick. When clickListener is a HomepageTabView, its songs feed the top-songs
 * pager and its playlistSongs feed the grid, whose tiles open playlists on that tab. Any other
 * item type gets an empty FrameLayout, which the item fills itself through loadAd.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.music.mp3.trutinh.nhacvang.R;
import com.music.mp3.trutinh.nhacvang.ui.tabview.HomepageTabView;

import java.util.ArrayList;

/**
 * The home list: top songs, the ad row, the three shortcuts, headers, the playlist grid and songs.
 * Top songs and grid tiles come from the tab that listens to the rows (clickListener).
 */
public class HomeAdapter extends RecyclerView.Adapter<AdapterBase.ViewHolderBase> {
    /**
     * Codes returned by getItemViewType; onCreateViewHolder inflates one layout per code, and
     * TYPE_AD gets a bare FrameLayout.
     */
    public static final int TYPE_SONG = 0, TYPE_HEADER = 1, TYPE_SHORTCUTS = 2, TYPE_TOP_SONGS = 3, TYPE_GRID = 4, TYPE_AD = 5;
    public final Activity activity;
    public final ArrayList<ListItem> items;
    public AdapterBase.OnItemClickListener clickListener;

    public HomeAdapter(Activity activity, ArrayList<ListItem> items) {
        this.activity = activity;
        this.items = items;
    }

    /** 1 recent, 2 favourites, 3 settings. */
    public void onShortcutClick(int index) {
    }

    /**
     * An out-of-range position gives null.
     */
    public ListItem getItem(int position) {
        return position >= 0 && position < getItemCount() ? items.get(position) : null;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in this order, and anything unmatched, null included, becomes an ad row.
        ListItem item = getItem(position);
        if (item instanceof QueueItem) return TYPE_SONG;
        if (item instanceof HeaderItem) return TYPE_HEADER;
        if (item instanceof ShortcutsItem) return TYPE_SHORTCUTS;
        if (item instanceof TopSongsItem) return TYPE_TOP_SONGS;
        if (item instanceof PlaylistGridItem) return TYPE_GRID;
        return TYPE_AD;
    }

    @Override
    public AdapterBase.ViewHolderBase onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        switch (viewType) {
            case TYPE_SONG: view = inflater.inflate(R.layout.item_home_song, parent, false); break;
            case TYPE_HEADER: view = inflater.inflate(R.layout.item_home_header, parent, false); break;
            case TYPE_SHORTCUTS: view = inflater.inflate(R.layout.item_home_shortcuts, parent, false); break;
            case TYPE_TOP_SONGS: view = inflater.inflate(R.layout.item_home_top_songs, parent, false); break;
            case TYPE_GRID: view = inflater.inflate(R.layout.item_home_grid, parent, false); break;
            default:
                // A full-width container with wrap-content height; it stays empty until the item's
                // loadAd fills it during binding.
                view = new FrameLayout(parent.getContext());
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        final AdapterBase.ViewHolderBase holder = new AdapterBase.ViewHolderBase(view);
        // Listeners are attached once per created holder, not on each bind; the row's position is
        // read when it is tapped.
        if (viewType == TYPE_SHORTCUTS) {
            view.findViewById(R.id.btn_recent).setOnClickListener(v -> onShortcutClick(1));
            view.findViewById(R.id.btn_favorite).setOnClickListener(v -> onShortcutClick(2));
            view.findViewById(R.id.btn_setting).setOnClickListener(v -> onShortcutClick(3));
        } else if (viewType == TYPE_SONG || viewType == TYPE_HEADER) {
            view.setOnClickListener(v -> {
                if (clickListener != null) clickListener.onItemClick(v, holder.getBindingAdapterPosition());
            });
            view.setOnLongClickListener(v -> {
                if (clickListener != null) clickListener.onItemLongClick(v, holder.getBindingAdapterPosition());
                // Returning true consumes the long press, so no click follows it.
                return true;
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(AdapterBase.ViewHolderBase holder, int position) {
        ListItem item = getItem(position);
        View view = holder.itemView;
        // Only a HomepageTabView listener supplies top songs and grid tiles; with any other
        // listener those rows bind empty.
        final HomepageTabView tab = clickListener instanceof HomepageTabView ? (HomepageTabView) clickListener : null;
        if (item instanceof QueueItem) {
            QueueItem song = (QueueItem) item;
            ((TextView) view.findViewById(R.id.tv_title)).setText(song.title);
            ((TextView) view.findViewById(R.id.tv_artist)).setText(song.channelTitle);
            image(song.thumbnailUrl, view.findViewById(R.id.iv_thumb));
        } else if (item instanceof HeaderItem) {
            ((TextView) view.findViewById(R.id.tv_title)).setText(((HeaderItem) item).title);
            view.findViewById(R.id.tv_view_all).setVisibility(((HeaderItem) item).clickable ? View.VISIBLE : View.GONE);
        } else if (item instanceof TopSongsItem) {
            ViewPager2 pager = view.findViewById(R.id.view_pager);
            pager.setPageTransformer(new ScaleConfig());
            // A new adapter over tab.songs on every bind (the braces make an anonymous subclass);
            // with no tab the adapter is null and the pager shows nothing.
            pager.setAdapter(tab == null ? null : new BannerSliderAdapter(activity, tab.songs) { });
        } else if (item instanceof PlaylistGridItem) {
            GridLayout grid = view.findViewById(R.id.grid_items);
            // Recycled grids still hold the tiles of their last bind, so those are removed first.
            grid.removeAllViews();
            // Tiles are looked up by the grid item's id; an unknown id gives null and an empty
            // grid.
            ArrayList<PlaylistItem> tiles = tab == null ? null : tab.playlistSongs.get(((PlaylistGridItem) item).id);
            for (int i = 0; tiles != null && i < tiles.size(); i++) {
                final PlaylistItem playlist = tiles.get(i);
                // A tap opens the tile's playlist through a new HeaderItem made from its title and
                // id. tab is non-null here, because tiles is null whenever tab is.
                View tile = tile(grid, playlist.title, playlist.url, v -> tab.openPlaylist(new HeaderItem(playlist.title, playlist.id)));
                // Width 0 with column weight 1 splits each row's width equally among its tiles.
                GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED), GridLayout.spec(GridLayout.UNDEFINED, 1f));
                params.width = 0;
                grid.addView(tile, params);
            }
        } else if (item != null && !(item instanceof ShortcutsItem)) {
            // Any remaining non-null item other than the shortcuts row is an ad row that loads
            // into the FrameLayout, with its position passed along.
            item.loadAd((ViewGroup) view, position);
        }
    }

    /**
     * Inflates one grid tile and fills in its title, image and tap listener.
     */
    private View tile(ViewGroup parent, String title, String imageUrl, View.OnClickListener listener) {
        View tile = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_tile, parent, false);
        ((TextView) tile.findViewById(R.id.tv_title)).setText(title);
        image(imageUrl, tile.findViewById(R.id.iv_thumb));
        tile.setOnClickListener(listener);
        return tile;
    }

    private static void image(String url, ImageView view) {
        // Every image uses MiscUtils' sized options with ic_default_song as the default drawable.
        ImageLoader.with(view.getContext()).load(url).apply(MiscUtils.getSizedOptions(R.drawable.ic_default_song)).into(view);
    }
}
