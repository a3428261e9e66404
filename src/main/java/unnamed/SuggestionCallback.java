package unnamed;

import android.view.View;

import com.music.mp3.trutinh.nhacvang.ui.activity.SearchActivity;

import java.util.ArrayList;

/**
 * Shows the suggestions of a SuggestionTask in the search screen's autocomplete list (in place
 * of the history) unless results are showing, and lets the next keystroke start a lookup again.
 */
public class SuggestionCallback implements SuggestionTask.Listener {
    private final SearchActivity activity;

    public SuggestionCallback(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuggestions(ArrayList<String> suggestions) {
        activity.canSearch = true;
        if (activity.llResult.getVisibility() == View.VISIBLE || StringUtils.isEmpty(activity.edtSearch.getText().toString().trim())) {
            return;
        }
        activity.autoCompleteList.clear();
        activity.autoCompleteList.addAll(suggestions);
        activity.autoCompleteAdapter.notifyDataSetChanged();
        if (suggestions.isEmpty()) {
            activity.updateHistoryVisibility();
        } else {
            activity.llHistorySearch.setVisibility(View.GONE);
            activity.rcvAutoComplete.setVisibility(View.VISIBLE);
        }
    }
}
