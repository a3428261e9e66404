/*
 * Runs the search screen: a text field whose edits drive a suggestion task, a recent-keyword list
 * kept between visits, and a results pane that hosts a SearchTabView. Typing hides the results; a
 * non-empty keyword starts one SuggestionTask through TaskRunner, and an empty field brings back
 * the history view. Tapping a history or suggestion item sets suppressSearch, shows results
 * through showSearchResult and puts the keyword at the front of historyList. History is read from
 * AdSetup.prefs as JSON in loadHistory and written back in every onPause.
 */
package com.music.mp3.trutinh.nhacvang.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appsupport.madnetwork.widget.FrameAdLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.music.mp3.trutinh.nhacvang.R;
import com.music.mp3.trutinh.nhacvang.ui.tabview.SearchTabView;

import java.lang.reflect.Type;
import java.util.ArrayList;

import unnamed.AdActivityCheck;
import unnamed.AdapterBase;
import unnamed.AdSetup;
import unnamed.AdController;
import unnamed.KeywordAdapter;
import unnamed.MiscUtils;
import unnamed.ScaleOnTouchListener;
import unnamed.SearchActionListener;
import unnamed.SearchFocusRunnable;
import unnamed.StringUtils;
import unnamed.SuggestionCallback;
import unnamed.SuggestionTask;
import unnamed.TaskRunner;

public class SearchActivity extends SuperActivity implements View.OnClickListener,
        AdapterBase.OnItemClickListener {

    @BindView(R.id.edt_search_text)
    public EditText edtSearch;
    @BindView(R.id.iv_clear_text)
    public ImageView imgClearText;
    @BindView(R.id.ll_result)
    public LinearLayout llResult;
    @BindView(R.id.img_back)
    public ImageView imgBack;
    @BindView(R.id.tv_nodata)
    public TextView tvNoData;
    @BindView(R.id.rcv_recently_history)
    public RecyclerView recyclerViewHistory;
    @BindView(R.id.tv_clear_history)
    public TextView tvClearHistory;
    @BindView(R.id.ll_pre_search)
    public LinearLayout llHistorySearch;
    @BindView(R.id.ll_header_recently)
    public LinearLayout llHeaderRecently;
    @BindView(R.id.rcv_autocomplete)
    public RecyclerView rcvAutoComplete;

    /**
     * Both adapters are built once during onCreate; historyAdapter can still be null if setup
     * failed, which updateHistoryVisibility checks for.
     */
    public KeywordAdapter historyAdapter;
    public KeywordAdapter autoCompleteAdapter;

    /**
     * The same list objects are handed to the adapters, so they are only ever changed in place,
     * never reassigned.
     */
    public final ArrayList<String> historyList = new ArrayList<>();
    public final ArrayList<String> autoCompleteList = new ArrayList<>();
    /**
     * onItemClick sets this just before writing the chosen keyword into the field. The resulting
     * text change then shows the clear button but starts no suggestion task. showSearchResult
     * clears it again.
     */
    public boolean suppressSearch;
    /**
     * Only one suggestion task starts while this is false; the watcher clears it before launching,
     * and nothing in this class sets it back to true.
     */
    public boolean canSearch=true;

    public final TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public synchronized void afterTextChanged(Editable s) {
            View vResult = llResult;
            if (vResult != null) {
                try {
                    vResult.setVisibility(View.GONE);
                } catch (Throwable ex) {
                    //View does not exist then ignore
                }
            }

            // Because of trimming, a field holding only spaces counts as empty; for example, "  "
            // shows history instead of starting a task.
            String keyword = s.toString().trim();
            if (StringUtils.isEmpty(keyword)) {
                //Hide the close button only when query length equal 0
                View vClearText = imgClearText;
                if (vClearText != null) {
                    try {
                        vClearText.setVisibility(View.GONE);
                    } catch (Throwable ex) {
                        //View does not exist then ignore
                    }
                }
                updateHistoryVisibility();
            } else {
                //Show the close button if query length > 0
                View vClearText = imgClearText;
                if (vClearText != null) {
                    try {
                        vClearText.setVisibility(View.VISIBLE);
                    } catch (Throwable ex) {
                        //View does not exist then ignore
                    }
                }

                //If, on tap in history
                if (suppressSearch) {
                    return;
                }

                if (canSearch) {
                    canSearch = false;

                    SuggestionCallback autoCompleteCallback = new SuggestionCallback(SearchActivity.this);
                    // The task gets a weak reference to this activity, and the trimmed keyword is
                    // its single argument.
                    SuggestionTask task = new SuggestionTask(AdActivityCheck.weakReference(SearchActivity.this), autoCompleteCallback);
                    TaskRunner.execute(task, new String[]{keyword});
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        // Any failure during setup is swallowed, which leaves the remaining steps undone for this
        // instance.
        try {
            ButterKnife.bind(this, getWindow().getDecorView());
            MiscUtils.setLightStatusBar(SearchActivity.this);

            imgBack.setOnClickListener(SearchActivity.this);
            tvClearHistory.setOnClickListener(SearchActivity.this);

            // editorActionListener is a field initializer, so it is already built when onCreate
            // reaches this line.
            edtSearch.setOnEditorActionListener(editorActionListener);
            edtSearch.addTextChangedListener(searchTextWatcher);

            // The SearchFocusRunnable is posted on the field to run after a 100 ms delay rather
            // than immediately.
            edtSearch.postDelayed(new SearchFocusRunnable(this),
                    100);

            imgClearText.setFocusable(true);
            imgClearText.setOnTouchListener(new ScaleOnTouchListener(SearchActivity.this, 0.9f));

            // loadHistory runs before setupAutoComplete, so its call to updateHistoryVisibility
            // hides rcvAutoComplete before that list has an adapter.
            loadHistory();
            setupAutoComplete();

            FrameAdLayout parentAdLayout = findViewById(R.id.parent_ad_view);
            // The ad slot is handled as in the other activities: show it at once or let it shimmer
            // until the default timeout, then request the native ad.
            if (shouldShowAdAtOnce()) {
                parentAdLayout.post(parentAdLayout.showAdRunnable);
            } else {
                parentAdLayout.setDefaultShimmerTimeout();
            }
            AdController.HttpHelper.loadNativeAd(this, parentAdLayout.getTemplateView(), true);
            showAd(parentAdLayout.getMonetizeView(), null, null);
        } catch (Throwable ignored){}
    }

    @Override
    public void onPause() {
        super.onPause();
        // The whole history is saved as a JSON array of strings on every pause, so a cleared list
        // or new keywords persist only once the screen pauses.
        String data = new Gson().toJson(historyList);
        SharedPreferences.Editor editor = AdSetup.prefs.edit();
        editor.putString("KEY_PREF_HISTORY_SEARCH", data);
        editor.apply();
    }

    public final void setupAutoComplete() {
        autoCompleteAdapter = new KeywordAdapter(this, autoCompleteList);
        autoCompleteAdapter.isHistory = false;
        autoCompleteAdapter.listener = this;
        rcvAutoComplete.setHasFixedSize(true);
        rcvAutoComplete.setLayoutManager(new LinearLayoutManager(this));
        rcvAutoComplete.setAdapter(autoCompleteAdapter);
    }

    public final void loadHistory() {
        ArrayList<String> listSearch = new ArrayList<>();

        // An empty stored value, as on first use, skips parsing and leaves listSearch empty.
        String dataSearch = AdSetup.prefs.getString("KEY_PREF_HISTORY_SEARCH", "");

        if (!StringUtils.isEmpty(dataSearch)) {
            Type type = new TypeToken<ArrayList<String>>() {}.getType();
            listSearch = new Gson().fromJson(dataSearch, type);
        }

        // historyList is replaced only when something was stored; an empty parsed list leaves the
        // current contents untouched.
        if (!listSearch.isEmpty()) {
            historyList.clear();
            historyList.addAll(listSearch);
        }

        historyAdapter = new KeywordAdapter(SearchActivity.this, historyList);
        historyAdapter.listener = this;
        historyAdapter.isHistory = true;
        recyclerViewHistory.setHasFixedSize(true);
        recyclerViewHistory.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewHistory.setAdapter(historyAdapter);

        // Puts the screen into its pre-search state, depending on whether any history was loaded.
        updateHistoryVisibility();
    }

    public static void startSearchActivity(Activity activity) {
        try {
            if (activity == null) {
                return;
            }

            activity.startActivity(new Intent(activity, SearchActivity.class));

            // Passing 0 for both animations opens the search screen with no transition.
            activity.overridePendingTransition(0, 0);
        } catch (Throwable ignored) {

        }
    }

    /**
     * Resets the pre-search layout: the header and history root are shown and the suggestions
     * hidden. An empty history then shows the no-data text; otherwise the list and clear-all
     * button are shown and the adapter refreshed. Each view is touched only if non-null, and any
     * failure is ignored.
     */
    public final void updateHistoryVisibility() {
        try {
            //ignore some view that not exist or has been destroyed

            View vHeaderHistory = llHeaderRecently;
            if (vHeaderHistory != null) {
                try {
                    vHeaderHistory.setVisibility(View.VISIBLE);
                } catch (Throwable ex) {
                }
            }

            View vPreSearchRoot = llHistorySearch;
            if (vPreSearchRoot != null) {
                try {
                    vPreSearchRoot.setVisibility(View.VISIBLE);
                } catch (Throwable ex) {
                }
            }

            View vRcvAutoComplete = rcvAutoComplete;
            if (vRcvAutoComplete != null) {
                try {
                    vRcvAutoComplete.setVisibility(View.GONE);
                } catch (Throwable ex) {
                }
            }

            if (historyList.isEmpty()) {
                View vNoData = tvNoData;
                if (vNoData != null) {
                    try {
                        vNoData.setVisibility(View.VISIBLE);
                    } catch (Throwable ex) {
                    }
                }

                View vRecently = recyclerViewHistory;
                if (vRecently != null) {
                    try {
                        vRecently.setVisibility(View.GONE);
                    } catch (Throwable ex) {
                    }
                }

                View vClearAll = tvClearHistory;
                if (vClearAll != null) {
                    vClearAll.setVisibility(View.GONE);
                }
            } else {
                View vNoData = tvNoData;
                if (vNoData != null) {
                    try {
                        vNoData.setVisibility(View.GONE);
                    } catch (Throwable ex) {
                    }
                }

                View vRecently = recyclerViewHistory;
                if (vRecently != null) {
                    try {
                        vRecently.setVisibility(View.VISIBLE);
                    } catch (Throwable ex) {
                    }
                }

                View vClearAll = tvClearHistory;
                if (vClearAll != null) {
                    try {
                        vClearAll.setVisibility(View.VISIBLE);
                    } catch (Throwable ex) {
                    }
                }

                // The refresh happens only in the non-empty branch, so keywords added by
                // onItemClick appear the next time this runs.
                if (historyAdapter != null) {
                    historyAdapter.notifyDataSetChanged();
                }
            }
        } catch (Throwable ex) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clear_text: {
                // Empties the field, which through the watcher hides the results and shows
                // history, then gives the field focus with the keyboard up.
                MiscUtils.showKeyboard(SearchActivity.this);
                edtSearch.setText("");
                edtSearch.setFocusable(true);
                edtSearch.requestFocus();
                break;
            }

            case R.id.img_back: {
                // Result views are removed before the activity finishes.
                llResult.removeAllViews();
                finish();
                break;
            }

            case R.id.tv_clear_history: {
                // Clears only the in-memory list; the saved copy is overwritten with an empty
                // array at the next onPause.
                historyList.clear();
                historyAdapter.notifyDataSetChanged();

                // With the list now empty, this shows the no-data text and hides the list and the
                // clear-all button.
                updateHistoryVisibility();
                break;
            }

            default:
                break;
        }
    }

    public TextView.OnEditorActionListener editorActionListener = new SearchActionListener(this);

    /**
     * Hides the soft keyboard from the focused view, shows llResult and hides the history and
     * suggestion panes. It then replaces any previous SearchTabView with a new one for the query.
     */
    public final void showSearchResult(final String query) {
        //ignore the view that does not exists or has been destroyed

        try {
            //Hide the soft keyboard
            View vCurrentFocus = getCurrentFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                if (vCurrentFocus != null) {
                    imm.hideSoftInputFromWindow(vCurrentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        } catch (Exception ignored) {
        }


        View vResult = llResult;
        if (vResult != null) {
            try {
                vResult.setVisibility(View.VISIBLE);
            } catch (Throwable ex) {
                //ignore throwable here
            }
        }

        View vPreSearchRoot = llHistorySearch;
        if (vPreSearchRoot != null) {
            try {
                vPreSearchRoot.setVisibility(View.GONE);
            } catch (Throwable ex) {
                //ignore throwable here
            }
        }

        View vRcvAutoComplete = rcvAutoComplete;
        if (vRcvAutoComplete != null) {
            try {
                vRcvAutoComplete.setVisibility(View.GONE);
            } catch (Throwable ex) {
                //ignore throwable here
            }
        }

        llResult.removeAllViews();
        SearchTabView searchTabView = new SearchTabView(SearchActivity.this, query);
        llResult.addView(searchTabView);
        // Ends the suppression set by onItemClick, so later typing can start suggestion tasks
        // again.
        suppressSearch = false;
    }

    @Override
    public void onItemClick(View v, int position) {
        // An out-of-range position or any other failure during the tap is swallowed.
        try {
            suppressSearch = true;

            ArrayList<String> originData;
            // The tapped list is inferred from which pane is showing: suggestions when
            // rcvAutoComplete is visible, otherwise history, and position indexes that list.
            if (rcvAutoComplete.getVisibility() == View.VISIBLE) {
                originData = autoCompleteList;
            } else {
                originData = historyList;
            }

            String selected = originData.get(position);
            // This triggers the watcher, which returns early because suppressSearch was set above.
            edtSearch.setText(selected);
            showSearchResult(selected);

            //Add the keyword to the history
            if (historyList != null) {
                // New keywords go to the front and repeats keep their place; for example, history
                // ["b","c"] plus "a" gives ["a","b","c"], while tapping "c" leaves it unchanged.
                if (!historyList.contains(selected)) {
                    historyList.add(0, selected);
                }
            }
        } catch (Throwable ignored) {

        }
    }

    @Override
    public void onItemLongClick(View v, int position) {
    }
}
