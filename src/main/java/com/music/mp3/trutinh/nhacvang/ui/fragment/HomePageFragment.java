/*
 * Inflates the home page layout and lets ButterKnife fill the two @BindView fields. It then puts a
 * HomepageTabView into the root layout and hands search-bar clicks to a SearchViewClickListener.
 */
package com.music.mp3.trutinh.nhacvang.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.music.mp3.trutinh.nhacvang.R;
import com.music.mp3.trutinh.nhacvang.ui.tabview.HomepageTabView;

import unnamed.SearchViewClickListener;

public class HomePageFragment extends Fragment {

    @BindView(R.id.root_view)
    public LinearLayout llRootView;
    @BindView(R.id.ll_search_view)
    public LinearLayout llSearchView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_page, container, false);
        // Must run before either field is used. ButterKnife fills them through
        // HomePageFragment_ViewBinding and throws if a view is missing from the layout.
        ButterKnife.bind(this, view);
        llRootView.addView(new HomepageTabView(getActivity()));
        llSearchView.setOnClickListener(new SearchViewClickListener(this));
        return view;
    }
}
