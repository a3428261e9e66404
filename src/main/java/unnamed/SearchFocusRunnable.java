/*
 * Gives the search activity's edtSearch field focus first, then calls MiscUtils.showKeyboard with
 * that activity.
 */
package unnamed;

import com.music.mp3.trutinh.nhacvang.ui.activity.SearchActivity;

/** Focuses the search box and shows the keyboard. */
public class SearchFocusRunnable implements Runnable {
    public final SearchActivity activity;

    public SearchFocusRunnable(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.edtSearch.requestFocus();
        MiscUtils.showKeyboard(activity);
    }
}
