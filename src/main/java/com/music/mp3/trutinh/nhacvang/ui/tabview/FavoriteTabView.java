/*
 * Favorites tab that lists songs read from the local database table SONGS and plays them through
 * AbstractPlayTabView's tap handling. It registers its data-changed receiver in the constructor,
 * so each such broadcast reruns getData, and it unregisters the receiver on detach. Each load
 * replaces its children with a fresh swipe-refresh list and a new adapter, and an empty-state
 * message takes the place of the retry button.
 */
package com.music.mp3.trutinh.nhacvang.ui.tabview;

import android.app.Activity;
import android.content.IntentFilter;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.music.mp3.trutinh.nhacvang.R;

import java.util.ArrayList;

import unnamed.DatabaseHelper;
import unnamed.QueueItem;
import unnamed.SongAdapter;
import unnamed.SongOptionsBottomSheet;

public class FavoriteTabView extends AbstractPlayTabView {
    public FavoriteTabView(Activity context){
        super(context);
        context.registerReceiver(dataChangedReceiver, new IntentFilter("com.android.intent.action_changed_data"));
        getData();
    }

    @Override
    public ArrayList<QueueItem> loadItems() {
        final DatabaseHelper databaseHelper = DatabaseHelper.getInstance(activity);
        return databaseHelper
                .querySongs("SONGS", null, true, null, -1);
    }

    @Override
    public void showRetryButton(){
        // Shows a no-songs message instead of a retry button, so there is nothing to tap to
        // reload.
        removeAllViews();
        final TextView mTextView = new TextView(activity);
        mTextView.setText(R.string.label_song_empty);
        setGravity(Gravity.CENTER);
        addView(mTextView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onDataLoaded(ArrayList<QueueItem> items){
        super.onDataLoaded(items);
        final View recycleView = activity
                .getLayoutInflater()
                .inflate(R.layout.layout_recycleview, this, false);
        swipeRefreshLayout = recycleView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        swipeRefreshLayout.setOnRefreshListener(this);

        recyclerView = recycleView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setHasFixedSize(true);
        // A new adapter is built on every load, and its options button opens the song bottom
        // sheet.
        adapter = new SongAdapter(activity, items) {
            @Override
            public void onOptionsClick(QueueItem item) {
                SongOptionsBottomSheet.showBottomSheet(getFragmentActivity(), item);
            }
        };

        // Routes row taps to onItemClick in AbstractPlayTabView.
        adapter.listener = this;
        recyclerView.setAdapter(adapter);
        setGravity(Gravity.TOP);
        addView(recycleView);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            // Unregistering a receiver that is not registered throws, and that is swallowed.
            activity.unregisterReceiver(dataChangedReceiver);
        } catch (Throwable ignore){}
    }
}
