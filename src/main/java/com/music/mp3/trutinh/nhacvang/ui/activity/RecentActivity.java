/*
 * Shows the recently played list in the same activity_playlist layout as the playlist screen. The
 * title is fixed from R.string.title_recently, and a RecentTabView fills the song container. It
 * needs no intent extras. Ad setup, back handling and the search button follow the same steps as
 * the playlist screen.
 */
package com.music.mp3.trutinh.nhacvang.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appsupport.madnetwork.widget.FrameAdLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.music.mp3.trutinh.nhacvang.R;
import com.music.mp3.trutinh.nhacvang.ui.tabview.RecentTabView;

import unnamed.AdController;

public class RecentActivity extends BaseActivity implements View.OnClickListener {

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
        // Binding must run after setContentView so the four fields resolve against the inflated
        // views.
        ButterKnife.bind(this, getWindow().getDecorView());
        tvTitle.setText(getString(R.string.title_recently));
        llSong.removeAllViews();
        RecentTabView recentTabView = new RecentTabView(this);
        llSong.addView(recentTabView);

        btnBack.setOnClickListener(this);
        btnSearch.setOnClickListener(this);

        showSearchButton(btnSearch);

        FrameAdLayout parentAdLayout = findViewById(R.id.parent_ad_view);
        // The ad placeholder is shown at once or left to shimmer until its default timeout, and
        // the native ad is loaded either way.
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
        // Back presses, including those from the toolbar arrow, pass through showAdOrFinish(0).
        showAdOrFinish(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.img_search:
                SearchActivity.startSearchActivity(this);
                break;
        }
    }
}
