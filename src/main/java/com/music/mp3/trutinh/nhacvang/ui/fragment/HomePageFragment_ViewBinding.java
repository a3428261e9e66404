/*
 * ButterKnife.bind(fragment, view) builds this object, which holds the fragment so unbind can
 * reach its fields later; the fragment must not use those fields after unbind.
 */
package com.music.mp3.trutinh.nhacvang.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.music.mp3.trutinh.nhacvang.R;

import butterknife.internal.Utils;

/**
 * Looks up both required views by id when the fragment is bound. unbind clears the fields.
 */
public class HomePageFragment_ViewBinding implements Unbinder {
    private HomePageFragment target;

    public HomePageFragment_ViewBinding(HomePageFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException when the id is not under source, and
        // the quoted field name appears in that message.
        target.llRootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'llRootView'", LinearLayout.class);
        target.llSearchView = Utils.findRequiredViewAsType(source, R.id.ll_search_view, "field 'llSearchView'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        target.llRootView = null;
        target.llSearchView = null;
    }
}
