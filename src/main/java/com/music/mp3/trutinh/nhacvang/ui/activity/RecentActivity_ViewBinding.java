/*
 * Fills the four view fields of RecentActivity from a root view by id, acting as the binder that
 * ButterKnife.bind uses for that activity.
 */
package com.music.mp3.trutinh.nhacvang.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.music.mp3.trutinh.nhacvang.R;

import butterknife.internal.Utils;

public class RecentActivity_ViewBinding implements Unbinder {
    public RecentActivity_ViewBinding(RecentActivity recentActivity, View root) {
        // Each lookup throws when its id is absent or the view has another type, so the shared
        // layout must keep all four ids.
        recentActivity.btnBack = Utils.findRequiredViewAsType(root, R.id.img_back, "field 'btnBack'", ImageView.class);
        recentActivity.btnSearch = Utils.findRequiredViewAsType(root, R.id.img_search, "field 'btnSearch'", ImageView.class);
        recentActivity.tvTitle = Utils.findRequiredViewAsType(root, R.id.tv_title, "field 'tvTitle'", TextView.class);
        recentActivity.llSong = Utils.findRequiredViewAsType(root, R.id.ll_song, "field 'llSong'", LinearLayout.class);
    }

    /**
     * Nothing is released here, so the fields keep their views after unbind.
     */
    @Override
    public void unbind() {
    }
}
