/*
 * Drives SearchActivity under Robolectric against a local server started in setUp, with the
 * playback service bound before each test and unbound after it. Each search goes through submit,
 * which types a query, fires the search editor action and waits for the first result tab's
 * adapter. Results are then checked against the query with fold, which reduces titles to
 * accent-free lowercase. Other tests cover suggestions, paging, the blacklist and minimum duration
 * settings, the clear icon, blank queries, stored history and tapping a result to play it, while
 * requests counts server hits by path prefix to show which endpoint answered.
 */
package com.music.mp3.trutinh.nhacvang.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.music.mp3.trutinh.nhacvang.R;
import com.music.mp3.trutinh.nhacvang.TestApp;
import com.music.mp3.trutinh.nhacvang.customview.SearchEditText;
import com.music.mp3.trutinh.nhacvang.ui.tabview.SearchTabView;

import java.text.Normalizer;
import java.time.Duration;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import unnamed.AdSetup;
import unnamed.DatabaseHelper;
import unnamed.MiscUtils;
import unnamed.PlaybackQueue;
import unnamed.QueueItem;

/** The search screen against the local server: suggestions, results and their pages, history. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestApp.ShadowTransportControls.class, TestApp.ShadowSession.class, TestApp.ShadowController.class})
public class SearchActivityTest {
    private Application app;
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A new server is started for each test, and its request log is what requests counts.
        server = TestApp.startServer(app);
        // This bind is paired with the unbind in tearDown.
        TestApp.bindPlaybackService(app);
    }

    @After
    public void tearDown() {
        TestApp.unbindPlaybackService();
    }

    // Lowercases the text, then uses NFD to split accented letters into a base letter plus
    // combining marks, and removes the marks. đ has no NFD decomposition, so it is mapped to d by
    // hand. For example, "Buồn" becomes "buồn", then "buo" followed by two marks and "n", and
    // finally "buon".
    static String fold(String s) {
        return Normalizer.normalize(s.toLowerCase(), Normalizer.Form.NFD).replaceAll("\\p{M}", "").replace('đ', 'd');
    }

    // Counts logged requests whose path begins with the prefix, so longer paths under the same
    // prefix are counted as well.
    private int requests(String path) {
        int n = 0;
        for (LocalServer.Request r : server.requests()) {
            n += r.path.startsWith(path) ? 1 : 0;
        }
        return n;
    }

    // Setting the text does not start a search; the IME search action does. The result tab is the
    // first child of llResult, and the wait treats a non-null adapter as the results having
    // arrived.
    private static SearchTabView submit(SearchActivity activity, String query) {
        activity.edtSearch.setText(query);
        activity.edtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchTabView tab = (SearchTabView) activity.llResult.getChildAt(0);
        TestApp.waitFor("results of " + query, () -> tab.adapter != null);
        return tab;
    }

    // The title is passed as the failure message, so a mismatch names the song that broke the
    // rule.
    private static void assertAllMatch(SearchTabView tab, String word) {
        for (QueueItem item : tab.adapter.items) {
            assertTrue(item.title, fold(item.title).contains(word));
        }
    }

    @Test
    public void suggestsThenListsPagesAndRemembersTheQuery() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        activity.edtSearch.setText("bu");
        // Typing without submitting should fetch suggestions; the wait ends once the suggestion
        // list becomes visible.
        TestApp.waitFor("suggestions", () -> activity.rcvAutoComplete.getVisibility() == View.VISIBLE);
        assertTrue(requests("/complete/search") > 0);
        assertFalse(activity.autoCompleteList.isEmpty());
        for (String s : activity.autoCompleteList) {
            // The leading space lets "bu" match at the start of any word. " nhac buon" and " bu"
            // both match, but " abu" does not.
            assertTrue(s, (" " + fold(s)).contains(" bu"));
        }

        // Gives history an existing entry, so the check below shows that the new query is put in
        // front of it.
        activity.historyList.add("older");
        SearchTabView tab = submit(activity, "buồn");
        assertEquals("buồn", activity.historyList.get(0));
        assertEquals(View.VISIBLE, activity.llResult.getVisibility());
        // The first page holds 10 songs.
        assertEquals(10, tab.adapter.items.size());
        assertAllMatch(tab, "buon");

        // Scrolling to the last of the 10 rows should trigger loading the next page.
        tab.recyclerView.smoothScrollToPosition(9);
        // Advances the main looper in 100 ms steps, for at most 50 steps (5 s of fake time), until
        // the list grows past 10 items.
        for (int i = 0; i < 50 && tab.adapter.items.size() == 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // The second page adds 2 songs, giving 12. loadingMore must also be false, so the load has
        // fully finished.
        TestApp.waitFor("the next page", () -> tab.adapter.items.size() == 12 && !tab.loadingMore);
        assertAllMatch(tab, "buon");
        assertFalse(tab.adapter.loading);
    }

    @Test
    public void aQueryOnlyTheWebSearchAnswersStillListsSongs() {
        // A SERVER_KEYS value ending in /none leaves the search to the web path, which the
        // /results request count below confirms.
        AdSetup.savePreference(app, "SERVER_KEYS", server.baseUrl() + "/none");
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        SearchTabView tab = submit(activity, "buồn");
        assertEquals(10, tab.adapter.items.size());
        assertAllMatch(tab, "buon");
        assertTrue(requests("/results") > 0);
    }

    @Test
    public void aOneWordBlacklistAndTheMinimumLengthFilterServerAndWebResults() {
        // One blacklisted word and a minimum of 240. The minimum is checked below as a duration of
        // at least 240000.
        AdSetup.savePreference(app, "KEYWORD_BLACKLIST", "tinh");
        AdSetup.savePreference(app, "YTB_MIN_DURATION", "240");
        // Runs the same checks once with the /music key and once with /none, so results from both
        // sources go through the filters.
        for (String keys : new String[]{server.baseUrl() + "/music", server.baseUrl() + "/none"}) {
            AdSetup.savePreference(app, "SERVER_KEYS", keys);
            SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
            SearchTabView tab = submit(activity, "buồn");
            // keys is the failure message, naming the source that returned a count other than 5.
            assertEquals(keys, 5, tab.adapter.items.size());
            for (QueueItem item : tab.adapter.items) {
                // Title and channel title are folded together, so the word must be absent from
                // both.
                assertFalse(item.title, fold(item.title + item.channelTitle).contains("tinh"));
                assertTrue(item.title, item.duration >= 240000);
            }
        }
    }

    @Test
    public void theClearIconEmptiesTheField() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        activity.edtSearch.setText("mưa");
        assertEquals(View.VISIBLE, activity.imgClearText.getVisibility());
        // The tap is sent as raw touch events, a down and an up 50 ms apart at (5,5), which is
        // inside the icon.
        long t = SystemClock.uptimeMillis();
        activity.imgClearText.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        activity.imgClearText.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals("", activity.edtSearch.getText().toString());
        // Emptying the text hides the icon again.
        assertEquals(View.GONE, activity.imgClearText.getVisibility());
    }

    @Test
    public void aSearchFieldFocusedBeforeItsFirstDrawKeepsItsLeftIcon() {
        // The field is built on its own, outside any activity, so it is drawn only when the test
        // calls draw.
        SearchEditText field = new SearchEditText(app, null);
        field.setHint("Search songs");
        Drawable icon = app.getDrawable(R.drawable.ic_search_button);
        field.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        Canvas canvas = new Canvas(Bitmap.createBitmap(300, 60, Bitmap.Config.ARGB_8888));
        // Focus is gained before the first draw and lost after it. The left drawable must still be
        // the same object that was set above.
        field.onFocusChange(field, true);
        field.draw(canvas);
        field.onFocusChange(field, false);
        field.draw(canvas);
        assertSame(icon, field.getCompoundDrawables()[0]);
    }

    @Test
    public void anEmptyQueryDoesNothing() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // A query of only spaces counts as empty.
        activity.edtSearch.setText("   ");
        activity.edtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Runs pending main-thread work, so anything the action posted has taken effect before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.llResult.getVisibility());
        assertEquals(0, activity.llResult.getChildCount());
        assertTrue(activity.historyList.isEmpty());
    }

    @Test
    public void historySurvivesARestartAndTheClearButtonEmptiesIt() {
        // An unrelated setting is turned on first, to check that storing history leaves other
        // preferences in place.
        MiscUtils.setOffTimerEnabled(app, true);
        ActivityController<SearchActivity> first = Robolectric.buildActivity(SearchActivity.class).setup();
        submit(first.get(), "mưa");
        submit(first.get(), "buồn");
        // The activity is taken down completely, so the next instance has to read history from
        // storage.
        first.pause().stop().destroy();
        assertTrue("other settings are kept", MiscUtils.isOffTimerEnabled(app));

        ActivityController<SearchActivity> restarted = Robolectric.buildActivity(SearchActivity.class).setup();
        SearchActivity again = restarted.get();
        // Newest first: buồn was submitted after mưa.
        assertEquals("buồn", again.historyList.get(0));
        assertEquals("mưa", again.historyList.get(1));
        assertEquals(View.VISIBLE, again.recyclerViewHistory.getVisibility());
        assertEquals(View.GONE, again.tvNoData.getVisibility());

        again.tvClearHistory.performClick();
        assertTrue(again.historyList.isEmpty());
        assertEquals(View.VISIBLE, again.tvNoData.getVisibility());
        // Pausing comes before the check that the emptied history is stored as "[]".
        restarted.pause();
        assertEquals("[]", AdSetup.prefs.getString("KEY_PREF_HISTORY_SEARCH", null));
    }

    @Test
    public void tappingTheSecondResultPlaysItAfterTheInterstitial() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        SearchTabView tab = submit(activity, "buồn");
        // Clicking a result needs the playback fragment and its media controller to exist.
        TestApp.waitFor("the player", () -> tab.playbackFragment != null && tab.playbackFragment.controller != null);
        QueueItem second = tab.adapter.items.get(1);
        // Pausing the Choreographer stops frame callbacks, so time only moves when the loop below
        // advances the looper by hand.
        ShadowChoreographer.setPaused(true);
        // Position 1 is the second result, held in second for the comparisons below.
        tab.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();

        MediaControllerCompat controller = tab.playbackFragment.controller;
        // The mini player's disc turns while a song plays: the clock moves 10 ms a step here.
        TestApp.waitFor("the second song to play", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            return controller.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING
                    && second.videoId.equals(controller.getMetadata().getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID));
        });
        // The queue points at index 1, the row that was tapped.
        assertEquals(1, PlaybackQueue.getInstance().currentIndex);
        assertEquals(NowPlayingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The recent list is written later than playback starts, so this waits. The newest entry
        // must then be the tapped song.
        TestApp.waitFor("the recent list", () -> !DatabaseHelper.getInstance(app).querySongs("RECENT", null, false, null, 100).isEmpty());
        assertEquals(second.videoId, DatabaseHelper.getInstance(app).querySongs("RECENT", null, false, null, 100).get(0).videoId);
    }
}
