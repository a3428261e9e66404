package com.music.mp3.trutinh.nhacvang.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.music.mp3.trutinh.nhacvang.TestApp;
import com.music.mp3.trutinh.nhacvang.ui.tabview.SearchTabView;

import java.text.Normalizer;
import java.time.Duration;

import localserver.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import unnamed.AdSetup;
import unnamed.QueueItem;

/** The search screen against the local server: suggestions, results and their pages, history. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private Application app;
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        app = ApplicationProvider.getApplicationContext();
        server = TestApp.startServer(app);
    }

    static String fold(String s) {
        return Normalizer.normalize(s.toLowerCase(), Normalizer.Form.NFD).replaceAll("\\p{M}", "").replace('đ', 'd');
    }

    private int requests(String path) {
        int n = 0;
        for (LocalServer.Request r : server.requests()) {
            n += r.path.startsWith(path) ? 1 : 0;
        }
        return n;
    }

    private static SearchTabView submit(SearchActivity activity, String query) {
        activity.edtSearch.setText(query);
        activity.edtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchTabView tab = (SearchTabView) activity.llResult.getChildAt(0);
        TestApp.waitFor("results of " + query, () -> tab.adapter != null);
        return tab;
    }

    private static void assertAllMatch(SearchTabView tab, String word) {
        for (QueueItem item : tab.adapter.items) {
            assertTrue(item.title, fold(item.title).contains(word));
        }
    }

    @Test
    public void suggestsThenListsPagesAndRemembersTheQuery() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        activity.edtSearch.setText("bu");
        TestApp.waitFor("suggestions", () -> activity.rcvAutoComplete.getVisibility() == View.VISIBLE);
        assertTrue(requests("/complete/search") > 0);
        assertFalse(activity.autoCompleteList.isEmpty());
        for (String s : activity.autoCompleteList) {
            assertTrue(s, (" " + fold(s)).contains(" bu"));
        }

        activity.historyList.add("older");
        SearchTabView tab = submit(activity, "buồn");
        assertEquals("buồn", activity.historyList.get(0));
        assertEquals(View.VISIBLE, activity.llResult.getVisibility());
        assertEquals(10, tab.adapter.items.size());
        assertAllMatch(tab, "buon");

        RecyclerView list = tab.recyclerView;
        list.smoothScrollToPosition(9);
        for (int i = 0; i < 50 && tab.adapter.items.size() == 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        TestApp.waitFor("the next page", () -> tab.adapter.items.size() == 12 && !tab.unusedFlag);
        assertAllMatch(tab, "buon");
        assertFalse(tab.adapter.loading);
    }

    @Test
    public void aQueryOnlyTheWebSearchAnswersStillListsSongs() {
        AdSetup.savePreference(app, "SERVER_KEYS", server.baseUrl() + "/none");
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        SearchTabView tab = submit(activity, "buồn");
        assertEquals(10, tab.adapter.items.size());
        assertAllMatch(tab, "buon");
        assertTrue(requests("/results") > 0);
    }

    @Test
    public void anEmptyQueryDoesNothing() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        activity.edtSearch.setText("   ");
        activity.edtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.llResult.getVisibility());
        assertEquals(0, activity.llResult.getChildCount());
        assertTrue(activity.historyList.isEmpty());
    }

    @Test
    public void historySurvivesARestartAndTheClearButtonEmptiesIt() {
        ActivityController<SearchActivity> first = Robolectric.buildActivity(SearchActivity.class).setup();
        submit(first.get(), "mưa");
        submit(first.get(), "buồn");
        first.pause().stop().destroy();

        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertEquals("buồn", again.historyList.get(0));
        assertEquals("mưa", again.historyList.get(1));
        assertEquals(View.VISIBLE, again.recyclerViewHistory.getVisibility());
        assertEquals(View.GONE, again.tvNoData.getVisibility());

        again.tvClearHistory.performClick();
        assertTrue(again.historyList.isEmpty());
        assertEquals(View.VISIBLE, again.tvNoData.getVisibility());
    }
}
