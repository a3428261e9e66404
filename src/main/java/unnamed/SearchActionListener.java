package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import com.music.mp3.trutinh.nhacvang.ui.activity.SearchActivity;

/** The keyboard's search key: a non-empty query goes to the front of the history and is searched. */
public class SearchActionListener implements TextView.OnEditorActionListener {
    public final SearchActivity activity;

    public SearchActionListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        String query = v.getText().toString().trim();
        if (StringUtils.isEmpty(query)) {
            return true;
        }
        if (!activity.historyList.contains(query)) {
            activity.historyList.add(0, query);
        }
        activity.showSearchResult(query);
        return true;
    }
}
