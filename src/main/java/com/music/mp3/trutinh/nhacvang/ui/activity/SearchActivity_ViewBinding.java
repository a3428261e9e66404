/*
 * Fills the ten view fields of SearchActivity from a root view by id, acting as the binder that
 * ButterKnife.bind uses for the search screen. SearchActivity reads every field it sets during
 * setup and later, so each id must exist in the bound layout.
 */
package com.music.mp3.trutinh.nhacvang.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.music.mp3.trutinh.nhacvang.R;

import butterknife.internal.Utils;

public class SearchActivity_ViewBinding implements Unbinder {
    public SearchActivity_ViewBinding(SearchActivity searchActivity, View root) {
        // Each lookup throws when its id is absent or the view has another type.
        // SearchActivity.onCreate catches that, so a missing view quietly stops the rest of its
        // setup.
        searchActivity.edtSearch = Utils.findRequiredViewAsType(root, R.id.edt_search_text, "field 'edtSearch'", EditText.class);
        searchActivity.imgClearText = Utils.findRequiredViewAsType(root, R.id.iv_clear_text, "field 'imgClearText'", ImageView.class);
        searchActivity.llResult = Utils.findRequiredViewAsType(root, R.id.ll_result, "field 'llResult'", LinearLayout.class);
        searchActivity.imgBack = Utils.findRequiredViewAsType(root, R.id.img_back, "field 'imgBack'", ImageView.class);
        searchActivity.tvNoData = Utils.findRequiredViewAsType(root, R.id.tv_nodata, "field 'tvNoData'", TextView.class);
        searchActivity.recyclerViewHistory = Utils.findRequiredViewAsType(root, R.id.rcv_recently_history, "field 'recyclerViewHistory'", RecyclerView.class);
        searchActivity.tvClearHistory = Utils.findRequiredViewAsType(root, R.id.tv_clear_history, "field 'tvClearHistory'", TextView.class);
        searchActivity.llHistorySearch = Utils.findRequiredViewAsType(root, R.id.ll_pre_search, "field 'llHistorySearch'", LinearLayout.class);
        searchActivity.llHeaderRecently = Utils.findRequiredViewAsType(root, R.id.ll_header_recently, "field 'llHeaderRecently'", LinearLayout.class);
        searchActivity.rcvAutoComplete = Utils.findRequiredViewAsType(root, R.id.rcv_autocomplete, "field 'rcvAutoComplete'", RecyclerView.class);
    }

    /**
     * Nothing is released here, so the fields keep their views after unbind.
     */
    @Override
    public void unbind() {
    }
}
