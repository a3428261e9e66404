/*
 * Reuses the playlist layout, sets the favourites title, and places a FavoriteTabView in the song
 * list area. Back, from either the hardware key or the back icon, goes through showAdOrFinish. The
 * search icon opens search.
 */
package com.music.mp3.trutinh.nhacvang.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.music.mp3.trutinh.nhacvang.R;
import com.music.mp3.trutinh.nhacvang.ui.tabview.FavoriteTabView;

/** The favourite songs (every song added to a playlist), on the playlist screen's layout. */
public class FavoriteActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlist);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.title_favorite);
        LinearLayout llSong = findViewById(R.id.ll_song);
        llSong.addView(new FavoriteTabView(this));
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.img_search).setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        showAdOrFinish(0);
    }

    @Override
    public void onClick(View v) {
        // Only the back and search icons get this listener, so the else branch handles the search
        // icon.
        if (v.getId() == R.id.img_back) {
            onBackPressed();
        } else {
            SearchActivity.startSearchActivity(this);
        }
    }
}
