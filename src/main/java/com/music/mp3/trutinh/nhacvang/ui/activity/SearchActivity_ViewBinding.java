package com.music.mp3.trutinh.nhacvang.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.music.mp3.trutinh.nhacvang.R;

import unnamed.BindingUtils;

public class SearchActivity_ViewBinding implements Unbinder {
    public SearchActivity_ViewBinding(SearchActivity searchActivity, View root) {
        searchActivity.edtSearch = BindingUtils.findRequiredViewAsType(root, R.id.edt_search_text, "field 'edtSearch'", EditText.class);
        searchActivity.imgClearText = BindingUtils.findRequiredViewAsType(root, R.id.iv_clear_text, "field 'imgClearText'", ImageView.class);
        searchActivity.llResult = BindingUtils.findRequiredViewAsType(root, R.id.ll_result, "field 'llResult'", LinearLayout.class);
        searchActivity.imgBack = BindingUtils.findRequiredViewAsType(root, R.id.img_back, "field 'imgBack'", ImageView.class);
        searchActivity.tvNoData = BindingUtils.findRequiredViewAsType(root, R.id.tv_nodata, "field 'tvNoData'", TextView.class);
        searchActivity.recyclerViewHistory = BindingUtils.findRequiredViewAsType(root, R.id.rcv_recently_history, "field 'recyclerViewHistory'", RecyclerView.class);
        searchActivity.tvClearHistory = BindingUtils.findRequiredViewAsType(root, R.id.tv_clear_history, "field 'tvClearHistory'", TextView.class);
        searchActivity.llHistorySearch = BindingUtils.findRequiredViewAsType(root, R.id.ll_pre_search, "field 'llHistorySearch'", LinearLayout.class);
        searchActivity.llHeaderRecently = BindingUtils.findRequiredViewAsType(root, R.id.ll_header_recently, "field 'llHeaderRecently'", LinearLayout.class);
        searchActivity.rcvAutoComplete = BindingUtils.findRequiredViewAsType(root, R.id.rcv_autocomplete, "field 'rcvAutoComplete'", RecyclerView.class);
    }
}
