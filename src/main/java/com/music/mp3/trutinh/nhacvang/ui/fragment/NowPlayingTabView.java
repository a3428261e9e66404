/*
 * Shows the shared PlaybackQueue singleton as a list in which a tap plays a song, a vertical drag
 * reorders it and a swipe to the right removes it. Each change goes to the queue list and its
 * current index before the adapter is notified. Once the list is built, the view registers as
 * metadata and control listener on the FullPlaybackControlsFragment found by id and pushes the
 * current state and metadata into itself. It drops those registrations when it leaves the window.
 * selectedSongId holds the playing song's videoId so setCurrentIndex can find its row again.
 */
package com.music.mp3.trutinh.nhacvang.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.music.mp3.trutinh.nhacvang.R;
import com.music.mp3.trutinh.nhacvang.ui.tabview.AbstractTabView;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.AdActivityCheck;
import unnamed.AdapterBase;
import unnamed.MediaPlayerFragment;
import unnamed.MediaQueueAdapter;
import unnamed.PlaybackQueue;
import unnamed.QueueItem;
import unnamed.StringUtils;

public class NowPlayingTabView extends AbstractTabView<QueueItem> implements AdapterBase.OnItemClickListener, MediaPlayerFragment.MetadataListener, MediaPlayerFragment.PlaybackControlListener {

    public RecyclerView recyclerView;
    public PlaybackStateCompat playbackState;
    public FullPlaybackControlsFragment playbackFragment;

    /**
     * videoId of the playing song, set on a tap and on each metadata change. setCurrentIndex
     * matches rows against it.
     */
    public String selectedSongId;
    public MediaQueueAdapter adapter;

    /**
     * Row at which the search in setCurrentIndex starts.
     */
    public static final int SEARCH_START_INDEX = 0;

    /**
     * getData runs after the field initializers, so swipeCallback already exists if the list is
     * built during this call.
     */
    public NowPlayingTabView(Activity c) {
        super(c);
        getData();
    }

    /**
     * Ignores rows without an item, and shows a toast instead when
     * AdActivityCheck.isNetworkAvailable returns false. Otherwise it makes the tapped row the
     * queue's current index, redraws that row and sends play through the support controller. The
     * index is set even when that second controller is null, in which case nothing plays.
     */
    @Override
    public void onItemClick(View v, int position) {
        QueueItem queueItem = adapter.getItem(position);
        if (queueItem == null) {
            return;
        }

        if (!AdActivityCheck.isNetworkAvailable(activity)) {
            Toast.makeText(activity, R.string.label_no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }

        // play this song
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(activity);
        if (controller != null) {
            setCurrentIndex(position, true);
            adapter.notifyItemRangeChanged(position,1); // notify change

            MediaControllerCompat mediaController = getSupportMediaController();
            if (mediaController != null) {
                // get selected song
                selectedSongId = queueItem.videoId;

                mediaController.getTransportControls().play();
            }
        }
    }

    /**
     * A long press only redraws all rows; stable ids keep each row bound to the same item.
     */
    @Override
    public void onItemLongClick(View v, int position) {
        if (adapter != null && adapter.getItem(position) != null) {
            adapter.notifyDataSetChanged(); // notify change
        }
    }

    /**
     * Redraws the row at the queue's current index.
     */
    @Override
    public void onPlayPause() {
        adapter.notifyItemChanged(PlaybackQueue.getInstance().currentIndex);
    }

    @Override
    public void onSkipNext() {
    }

    @Override
    public void onSkipPrevious() {

    }

    /**
     * Null metadata keeps the old selectedSongId, and an empty videoId falls back to the queue's
     * current item. Either way, once the list exists it scrolls to the current index and redraws.
     */
    @Override
    public void onMetadataChanged(QueueItem metadata) {
        // select the correct song
        if (metadata != null) {
            selectedSongId = metadata.videoId; // update id
            if (TextUtils.isEmpty(selectedSongId)) {
                QueueItem currentSong = PlaybackQueue.getInstance().getCurrent();
                if (currentSong != null) {
                    selectedSongId = currentSong.videoId;
                }
            }
        }

        if (adapter != null && recyclerView != null) {
            recyclerView.scrollToPosition(PlaybackQueue.getInstance().currentIndex);

            // highlight selected
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the singleton's live queue list itself, not a copy.
     */
    @Override
    @Nullable
    public ArrayList<QueueItem> loadItems() {
        return PlaybackQueue.getInstance().queue;
    }

    /**
     * Replaces any content with one centred label saying the song list is empty.
     */
    @Override
    public void showRetryButton() {
        this.removeAllViews();
        TextView label = new TextView(activity);
        label.setText(R.string.label_song_empty);

        setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.addView(label, params);
    }

    /**
     * Rebuilds the content from scratch on each call. It clears the old views, inflates the list
     * layout with pull-to-refresh turned off, and attaches swipeCallback before setting the
     * adapter.
     */
    @Override
    public void onDataLoaded(ArrayList<QueueItem> result) {
        // setup recyclerview
        this.removeAllViews(); // clear views

        View view = activity.getLayoutInflater().inflate(R.layout.layout_recycleview, this, false);

        SwipeRefreshLayout swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setEnabled(false); // disable this

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setHasFixedSize(true);

        adapter = new QueueAdapter(activity, result);

        // attach the drag helper to the recycler view
        new ItemTouchHelper(swipeCallback).attachToRecyclerView(recyclerView);

        adapter.itemClickListener = this;
        recyclerView.setAdapter(adapter);

        this.setGravity(Gravity.TOP);

        // add layout
        this.addView(view);

        // Listeners are registered only when that fragment is present in the activity. Without it
        // the list still works but receives no playback updates.
        playbackFragment = (FullPlaybackControlsFragment) getFragmentActivity()
                .getSupportFragmentManager().findFragmentById(R.id.fragment_full_playback_controler);

        if (playbackFragment != null) {
            playbackFragment.addMetadataListener(this);
            MediaPlayerFragment fragment = playbackFragment;
            // Creates the list if the fragment has none yet. It is synchronized so that single add
            // and remove calls from different threads are serialized.
            if (fragment.controlListeners == null) {
                fragment.controlListeners = Collections.synchronizedList(new ArrayList<>());
            }
            fragment.controlListeners.add(this);

            // Runs after the adapter is set, which onPlaybackStateChanged needs, so the rows match
            // playback right away instead of at the next callback.
            onPlaybackStateChanged(playbackFragment.getPlaybackState());
            onMetadataChanged(playbackFragment.getCurrentMediaItem());
        }
    }

    public class QueueAdapter extends MediaQueueAdapter {
        public final NowPlayingTabView tabView = NowPlayingTabView.this;

        public QueueAdapter(Context context, ArrayList<QueueItem> items) {
            super(context, items);
            // A full refresh (onItemLongClick) then keeps the rows, and a drag that has begun.
            setHasStableIds(true);
        }

        /**
         * The id is the identity hash of the item object, so it follows the song when rows move
         * rather than staying with the position.
         */
        @Override
        public long getItemId(int position) {
            return System.identityHashCode(getItem(position));
        }
    }

    /**
     * A single callback instance, attached to each new RecyclerView that onDataLoaded builds.
     */
    public DragCallback swipeCallback = new DragCallback();

    /**
     * Drag up/down moves a song in the queue; a swipe to the right takes it out of the queue.
     */
    public class DragCallback extends ItemTouchHelper.SimpleCallback {

        /**
         * Rows can be dragged up and down. Swipes are accepted to the right and toward the end
         * edge, which is also the right side in left-to-right layouts.
         */
        public DragCallback() {
            super(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.RIGHT | ItemTouchHelper.END);
        }

        /**
         * ItemTouchHelper calls this each time the dragged row passes another, so from and to are
         * usually neighbours. The current index follows its song: with current 2, a move from 2 to
         * 3 makes it 3, and a move from 3 to 2 also makes it 3 because the song at 2 shifts down.
         * Returning true confirms the move.
         */
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            int from = viewHolder.getAdapterPosition(), to = target.getAdapterPosition();
            PlaybackQueue queue = PlaybackQueue.getInstance();
            Collections.swap(queue.queue, from, to);
            if (queue.currentIndex == from || queue.currentIndex == to) {
                queue.currentIndex = queue.currentIndex == from ? to : from;
            }
            adapter.notifyItemMoved(from, to);
            return true;
        }

        /**
         * Removes the swiped song from the queue and shifts the current index so it still names
         * the same song: with current 3, removing row 1 makes it 2. Removing the current row
         * itself leaves the index unchanged, so it then names the song that followed.
         */
        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            int position = viewHolder.getAdapterPosition();
            PlaybackQueue queue = PlaybackQueue.getInstance();
            queue.queue.remove(position);
            if (position < queue.currentIndex) {
                queue.currentIndex--;
            }
            adapter.notifyItemRemoved(position);
        }

        /**
         * Undoes what onChildDraw did at the end of a drag or swipe. It restores the elevation
         * saved in the helper's tag and clears the tag, so the next drag saves a fresh value. It
         * then resets translation, alpha and background.
         */
        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // We want to reset our view holder's elevation

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Object originalElevation = viewHolder.itemView.getTag(androidx.recyclerview.R.id.item_touch_helper_previous_elevation);
                if (originalElevation != null && originalElevation instanceof Float) {
                    ViewCompat.setElevation(viewHolder.itemView, ((Float) originalElevation).floatValue());
                }
                viewHolder.itemView.setTag(androidx.recyclerview.R.id.item_touch_helper_previous_elevation, null);
            }

            viewHolder.itemView.setTranslationX(0);
            viewHolder.itemView.setTranslationY(0);

            viewHolder.itemView.setAlpha(1.0f);
            viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);

        }

        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                // While swiped, the row fades with horizontal travel. A dX of -270 on a 1080 px row
                // gives alpha 0.75, and full width gives 0.
                float alpha = 1.0f - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
                viewHolder.itemView.setAlpha(alpha);
                viewHolder.itemView.setTranslationX(dX);
            } else {
                // We want to elevate the view whenever it is selected, i.e when isCurrentlyActive == true

                final View view = viewHolder.itemView;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && isCurrentlyActive) {
                    Object originalElevation = view.getTag(androidx.recyclerview.R.id.item_touch_helper_previous_elevation);
                    // The tag is empty only on the first active frame of a drag. The original
                    // elevation is therefore saved once, and the row is raised once to 1 above the
                    // highest other visible row.
                    if (originalElevation == null) {
                        originalElevation = ViewCompat.getElevation(view);

                        float newElevation = 1f + findMaxElevation(recyclerView, view);
                        ViewCompat.setElevation(view, newElevation);

                        view.setTag(androidx.recyclerview.R.id.item_touch_helper_previous_elevation, originalElevation);
                    }
                }
                // These translations move the row with the finger in both directions.
                view.setTranslationX(dX);
                view.setTranslationY(dY);
            }
        }
    }


    /**
     * Returns the highest elevation among the visible rows other than itemView, or 0 when there
     * are none. Rows at 0, 2 and 4 give 4, so the dragged row is raised to 5.
     */
    private float findMaxElevation(RecyclerView recyclerView, View itemView) {
        final int childCount = recyclerView.getChildCount();
        float max = 0;
        for (int i = 0; i < childCount; i++) {
            final View child = recyclerView.getChildAt(i);
            if (child == itemView) {
                continue;
            }
            final float elevation = ViewCompat.getElevation(child);
            if (elevation > max) {
                max = elevation;
            }
        }
        return max;
    }


    /**
     * Change current index
     *
     * @param indexScroll index that becomes the current index when autoLoad is true
     * @param autoLoad    if autoLoad: set indexScroll as current index
     *                    if not autoLoad: find current index by selected song id, or -1 if not found
     */
    public final void setCurrentIndex(int indexScroll, boolean autoLoad) {
        int currentIndex;
        if (!autoLoad) {
            // An empty selectedSongId skips the search and sets the index to -1.
            if (!StringUtils.isEmpty(selectedSongId)) {
                // try to find by ID
                currentIndex = SEARCH_START_INDEX;
                // Linear scan in which the first row whose videoId equals selectedSongId wins.
                // With duplicate songs the earliest row is used, and a miss falls through to -1.
                for (int i = currentIndex; i < adapter.getItemCount(); i++) {
                    QueueItem queueItem = adapter.getItem(i);
                    if (queueItem != null && queueItem.videoId != null && selectedSongId != null && queueItem.videoId.equals(selectedSongId)) {
                        PlaybackQueue.getInstance().setCurrentIndex(i);
                        return;
                    }
                }
            }

            PlaybackQueue.getInstance().setCurrentIndex(-1);
            return;
        }

        // With autoLoad, indexScroll is taken as it is, with no range check here.
        currentIndex = indexScroll;
        PlaybackQueue.getInstance().setCurrentIndex(currentIndex);
    }

    /**
     * Unregisters from both listener lists so the fragment no longer calls into this view after it
     * leaves the window.
     */
    @Override
    public void onDetachedFromWindow() {
        if (playbackFragment != null) {
            if (playbackFragment.controlListeners != null) {
                playbackFragment.controlListeners.remove(this);
            }

            if (playbackFragment.metadataListeners != null) {
                playbackFragment.metadataListeners.remove(this);
            }
        }
        super.onDetachedFromWindow();
    }

    /**
     * Keeps the last non-null state and redraws the current row when playback starts or stops;
     * paused and other states redraw nothing here. The adapter must already exist, and
     * onDataLoaded sets it before registering this view.
     */
    @Override
    public void onPlaybackStateChanged(PlaybackStateCompat state) {
        if (state != null) {
            playbackState = state;

            if (state.getState() == PlaybackStateCompat.STATE_PLAYING || state.getState() == PlaybackStateCompat.STATE_STOPPED) {
                adapter.notifyItemChanged(PlaybackQueue.getInstance().currentIndex);
            }
        }
    }
}
