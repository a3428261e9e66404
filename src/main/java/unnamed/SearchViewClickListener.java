/*
 * A click on any view this listener is attached to opens the search screen through
 * SearchActivity.startSearchActivity, passing the home fragment's host activity.
 */
package unnamed;

import android.view.View;

import com.music.mp3.trutinh.nhacvang.ui.activity.SearchActivity;
import com.music.mp3.trutinh.nhacvang.ui.fragment.HomePageFragment;

/** The home page's search bar opens the search screen. */
public final class SearchViewClickListener implements View.OnClickListener {
    public final HomePageFragment fragment;

    public SearchViewClickListener(HomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // getActivity returns null while the fragment is not attached to an activity.
        SearchActivity.startSearchActivity(fragment.getActivity());
    }
}
