/*
 * Fills the four view fields of PlaylistActivity from a root view by id, acting as the binder that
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

public class PlaylistActivity_ViewBinding implements Unbinder {
    public PlaylistActivity_ViewBinding(PlaylistActivity playlistActivity, View root) {
        // findRequiredViewAsType throws when a view with the id is missing or has another type, so
        // the layout must contain all four ids.
        playlistActivity.btnBack = Utils.findRequiredViewAsType(root, R.id.img_back, "field 'btnBack'", ImageView.class);
        playlistActivity.btnSearch = Utils.findRequiredViewAsType(root, R.id.img_search, "field 'btnSearch'", ImageView.class);
        playlistActivity.tvTitle = Utils.findRequiredViewAsType(root, R.id.tv_title, "field 'tvTitle'", TextView.class);
        playlistActivity.llSong = Utils.findRequiredViewAsType(root, R.id.ll_song, "field 'llSong'", LinearLayout.class);
    }

    /**
     * Nothing is released here, so the fields keep their views after unbind.
     */
    @Override
    public void unbind() {
    }
}
