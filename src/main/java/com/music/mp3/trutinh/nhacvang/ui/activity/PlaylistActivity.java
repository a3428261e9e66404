/*
 * Shows the songs of one playlist inside the shared activity_playlist layout, which has a back
 * button, a search button and a native ad slot. The playlist id and title arrive as intent extras.
 * onCreate binds the views, validates the extras, puts a SongsTabView into the song container and
 * starts ad loading. Back presses go through showAdOrFinish, and the search button opens
 * SearchActivity.
 */
package com.music.mp3.trutinh.nhacvang.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appsupport.madnetwork.widget.FrameAdLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.music.mp3.trutinh.nhacvang.R;
import com.music.mp3.trutinh.nhacvang.ui.tabview.SongsTabView;

import unnamed.AdController;
import unnamed.StringUtils;

public class PlaylistActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.img_back)
    public ImageView btnBack;
    @BindView(R.id.img_search)
    public ImageView btnSearch;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.ll_song)
    public LinearLayout llSong;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlist);
        // Must follow setContentView so the bound fields resolve against the views of the inflated
        // layout.
        ButterKnife.bind(this, getWindow().getDecorView());

        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        String playListId = intent.getStringExtra("INTENT_PLAYLIST_ID");
        String title = intent.getStringExtra("INTENT_TITLE");

        // If either extra is missing or empty, the screen closes before any view is filled.
        if (!StringUtils.isNotEmpty(playListId) || !StringUtils.isNotEmpty(title)) {
            finish();
            return;
        }

        tvTitle.setText(title);

        // Clearing the container first means only one SongsTabView is ever inside it.
        llSong.removeAllViews();
        SongsTabView songsTabView = new SongsTabView(this, playListId);
        llSong.addView(songsTabView);

        btnBack.setOnClickListener(this);
        btnSearch.setOnClickListener(this);

        showSearchButton(btnSearch);

        FrameAdLayout parentAdLayout = findViewById(R.id.parent_ad_view);
        // The ad placeholder is either shown on the next frame or left to shimmer until its
        // default timeout; the native ad is requested in both cases.
        if (shouldShowAdAtOnce()) {
            parentAdLayout.post(parentAdLayout.showAdRunnable);
        } else {
            parentAdLayout.setDefaultShimmerTimeout();
        }
        AdController.HttpHelper.loadNativeAd(this, parentAdLayout.getTemplateView(), true);
        showAd(parentAdLayout.getMonetizeView(), null, null);
    }

    @Override
    public void onBackPressed() {
        // Leaving goes through BaseActivity's ad logic instead of finishing directly, and the
        // toolbar back button reuses this path.
        showAdOrFinish(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back: {
                onBackPressed();
                break;
            }

            case R.id.img_search: {
                SearchActivity.startSearchActivity(this);
                break;
            }

            default:
                break;
        }
    }
}
