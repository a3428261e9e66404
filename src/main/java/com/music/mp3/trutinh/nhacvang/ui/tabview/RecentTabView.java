/*
 * Shows up to 100 songs queried from the database's RECENT collection, reusing SearchTabView's
 * list with no search argument and with pagination turned off.
 */
package com.music.mp3.trutinh.nhacvang.ui.tabview;

import android.app.Activity;

import java.util.ArrayList;

import unnamed.DatabaseHelper;
import unnamed.QueueItem;

public class RecentTabView extends SearchTabView {
    public RecentTabView(Activity activity) {
        super(activity, null);
    }

    @Override 
    public ArrayList<QueueItem> loadItems() {
        return DatabaseHelper.getInstance(this.activity).querySongs("RECENT", null, false, null, 100);
    }

    @Override 
    public void onDataLoaded(ArrayList<QueueItem> arrayList) {
        super.onDataLoaded(arrayList);
    }

    @Override 
    public boolean isPaginationEnabled() {
        return false;
    }
}
