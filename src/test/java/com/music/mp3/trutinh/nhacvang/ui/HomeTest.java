/*
 * Launches the app with Robolectric against a local test server and checks the home page end to
 * end: the rows built from the server's catalog, the retry button when no server answers,
 * pull-to-refresh and its cache, the shortcut buttons, playing songs from the list and from the
 * top-songs carousel, and volume swipes on the mini player. setUp starts the server, empties the
 * playback queue and binds the playback service, and tearDown unbinds it, so every test begins
 * with an empty queue. The helpers home and miniPlayer block through TestApp.waitFor until the
 * page has loaded or the mini player's controller has connected, so tests call them before
 * touching those views. The server field also records requests, which playlistRequests counts.
 */
package com.music.mp3.trutinh.nhacvang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import org.robolectric.RuntimeEnvironment;

import com.music.mp3.trutinh.nhacvang.R;
import com.music.mp3.trutinh.nhacvang.StartApp;
import com.music.mp3.trutinh.nhacvang.TestApp;
import com.music.mp3.trutinh.nhacvang.services.PlaybackService;
import com.music.mp3.trutinh.nhacvang.ui.activity.FavoriteActivity;
import com.music.mp3.trutinh.nhacvang.ui.activity.NowPlayingActivity;
import com.music.mp3.trutinh.nhacvang.ui.activity.RecentActivity;
import com.music.mp3.trutinh.nhacvang.ui.activity.SearchActivity;
import com.music.mp3.trutinh.nhacvang.ui.activity.SettingActivity;
import com.music.mp3.trutinh.nhacvang.ui.fragment.QuickPlaybackControlsFragment;
import com.music.mp3.trutinh.nhacvang.ui.tabview.HomepageTabView;

import java.time.Duration;
import java.util.ArrayList;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import unnamed.AdSetup;
import unnamed.DatabaseHelper;
import unnamed.HeaderItem;
import unnamed.HomeAdapter;
import unnamed.ListItem;
import unnamed.MiscUtils;
import unnamed.PlaybackQueue;
import unnamed.PlaylistGridItem;
import unnamed.QueueItem;
import unnamed.ShortcutsItem;
import unnamed.TopSongsItem;

/**
 * The TestApp shadows for transport controls, session and controller are installed for every test
 * in this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestApp.ShadowTransportControls.class, TestApp.ShadowSession.class, TestApp.ShadowController.class})
public class HomeTest {
    private Application app;
    // Records each request it serves; playlistRequests reads those records.
    private LocalServer server;
    // The bound service whose media session state() reads directly.
    private PlaybackService service;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = TestApp.startServer(app);
        // PlaybackQueue is reached through getInstance, so its contents can outlive a test;
        // clearing it before binding makes queue sizes asserted below count only what the current
        // test queues.
        PlaybackQueue.getInstance().clear();
        service = TestApp.bindPlaybackService(app);
    }

    @After
    public void tearDown() {
        TestApp.unbindPlaybackService();
    }

    // The home tab is the first child of root_view, and while it loads its first child is a
    // ProgressBar; the wait ends on either outcome of the load, the list or the retry button that
    // a later test casts child 0 to.
    private HomepageTabView home(Activity main) {
        HomepageTabView tab = (HomepageTabView) ((ViewGroup) main.findViewById(R.id.root_view)).getChildAt(0);
        TestApp.waitFor("the home page", () -> tab.getChildCount() > 0 && !(tab.getChildAt(0) instanceof ProgressBar));
        return tab;
    }

    @Test
    public void launcherReachesTheHomePageFilledFromTheServer() throws Exception {
        Activity main = StartApp.launch(app);
        assertTrue(main instanceof MainActivity);
        HomepageTabView tab = home(main);
        // Expected layout, as asserted below: row 0 top songs, row 2 shortcuts, row 3 the
        // "Playlist HOT" header, row 4 a playlist grid, row 5 a clickable header, and rows 6
        // onward ten songs, sixteen rows in all.
        ArrayList<ListItem> rows = tab.adapter.items;
        assertTrue(rows.get(0) instanceof TopSongsItem);
        assertEquals(10, tab.songs.size());
        assertTrue(rows.get(2) instanceof ShortcutsItem);
        assertEquals("Playlist HOT", ((HeaderItem) rows.get(3)).title);
        // The grid row's id keys the tab's playlistSongs map, and that playlist holds four songs.
        assertEquals(4, tab.playlistSongs.get(((PlaylistGridItem) rows.get(4)).id).size());
        HeaderItem second = (HeaderItem) rows.get(5);
        assertTrue(second.clickable);
        assertEquals(10, rows.size() - 6);
        assertTrue(rows.get(6) instanceof QueueItem);
        // The mini player panel stays hidden while nothing plays; the song test below sees it
        // become visible.
        assertEquals(View.GONE, main.findViewById(R.id.parentPanel).getVisibility());
    }

    @Test
    public void withTheServerDownTheRetryButtonLoadsOnATouch() throws Exception {
        // A server that is started and then stopped gives a base URL that nothing answers, so the
        // first load fails.
        LocalServer down = LocalServer.start();
        down.stop();
        AdSetup.savePreference(app, "SERVERS", down.baseUrl() + "/music");
        HomepageTabView tab = home(StartApp.launch(app));
        Button retry = (Button) tab.getChildAt(0);
        assertEquals(app.getString(R.string.label_touch_retry), retry.getText().toString());

        // The working URL is restored before the click, so the retry loads from the live server;
        // more than six items means at least one song row arrived after the six fixed rows.
        AdSetup.savePreference(app, "SERVERS", server.baseUrl() + "/music");
        retry.performClick();
        TestApp.waitFor("the reload", () -> tab.adapter != null && tab.adapter.getItemCount() > 6);
    }

    @Test
    public void pullToRefreshReloadsFromTheServer() throws Exception {
        HomepageTabView tab = home(StartApp.launch(app));
        HomeAdapter before = tab.adapter;
        // Baseline count, so the asserts below measure only what the refresh fetches.
        long requests = playlistRequests();
        View swipe = tab.findViewById(R.id.swipeRefreshLayout);
        long t = SystemClock.uptimeMillis();
        // A synthetic drag from y 10 to y 1000 in 50-pixel steps, all at x 100; the isRefreshing
        // assert shows it crosses the layout's trigger distance.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 50; y <= 1000; y += 50) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, 1000, 0));
        assertTrue(((SwipeRefreshLayout) swipe).isRefreshing());
        // The spinner's animation, which hands the pull to the listener, does not run here.
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        TestApp.waitFor("the refresh", () -> tab.adapter != before);
        // The refresh made exactly two playlist requests and rebuilt the same number of rows.
        assertEquals(requests + 2, playlistRequests());
        assertEquals(before.getItemCount(), tab.adapter.getItemCount());

        // A refresh that no server answers leaves the next load to the fresh cache.
        AdSetup.savePreference(app, "SERVERS", server.baseUrl() + "/none");
        // With the path set to /none the refresh fails and the tab falls back to its retry button.
        tab.onRefresh();
        TestApp.waitFor("the retry button", () -> tab.getChildAt(0) instanceof Button);
        AdSetup.savePreference(app, "SERVERS", server.baseUrl() + "/music");
        HomeAdapter refreshed = tab.adapter;
        tab.getChildAt(0).performClick();
        TestApp.waitFor("the reload", () -> tab.adapter != refreshed && tab.adapter.getItemCount() > 6);
        // Still two above the baseline: the reload after the failed refresh made no
        // /music/playlist request, while the adapter was rebuilt.
        assertEquals(requests + 2, playlistRequests());
    }

    @Test
    public void shortcutsAndTheSearchBarOpenTheirScreens() throws Exception {
        Activity main = StartApp.launch(app);
        HomepageTabView tab = home(main);
        // Paired by index: clicking buttons[i] must start screens[i]. getNextStartedActivity
        // consumes the intent it returns, so each check sees only the click just made.
        int[] buttons = {R.id.btn_recent, R.id.btn_favorite, R.id.btn_setting, R.id.ll_search_view};
        Class<?>[] screens = {RecentActivity.class, FavoriteActivity.class, SettingActivity.class, SearchActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void tappingTheThirdHomeSongPlaysItAndTheMiniPlayerDrivesTheSession() throws Exception {
        // Long tracks: the background work in between moves the clock on by seconds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
        Activity main = StartApp.launch(app);
        HomepageTabView tab = home(main);
        QuickPlaybackControlsFragment mini = miniPlayer(main);
        RecyclerView list = tab.findViewById(R.id.recyclerView);
        // Song rows start at adapter position 6, so position 8 is the third song; scrolling first
        // makes RecyclerView bind a holder for it to be clicked.
        list.scrollToPosition(8);
        TestApp.waitFor("the third song's row", () -> list.findViewHolderForAdapterPosition(8) != null);
        QueueItem third = (QueueItem) tab.adapter.getItem(8);
        list.findViewHolderForAdapterPosition(8).itemView.performClick();

        TestApp.waitFor("the third song", () -> mini.controller.getMetadata() != null
                && third.videoId.equals(mini.controller.getMetadata().getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)));
        TestApp.waitFor("playing", () -> state() == PlaybackStateCompat.STATE_PLAYING);
        // The tap queues all ten home songs, with the tapped one current.
        assertEquals(10, PlaybackQueue.getInstance().queue.size());
        assertEquals(third.videoId, PlaybackQueue.getInstance().getCurrent().videoId);
        assertEquals(View.VISIBLE, main.findViewById(R.id.parentPanel).getVisibility());
        assertEquals(third.title, ((TextView) main.findViewById(R.id.title)).getText().toString());
        // Starting a song from the home list also opens the now-playing screen.
        assertEquals(NowPlayingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // RECENT is queried with a limit of 100 and item 0 is the newest entry, so the tapped song
        // must be the most recent play.
        TestApp.waitFor("the song in RECENT", () -> third.videoId.equals(
                DatabaseHelper.getInstance(app).querySongs("RECENT", null, false, null, 100).get(0).videoId));

        main.findViewById(R.id.btnPlayPause).performClick();
        TestApp.waitFor("paused", () -> state() == PlaybackStateCompat.STATE_PAUSED);
        // Position 9 is the song after the tapped one, so Next must move the mini player's title
        // to it.
        QueueItem fourth = (QueueItem) tab.adapter.getItem(9);
        main.findViewById(R.id.btnNext).performClick();
        TestApp.waitFor("the next song", () -> fourth.title.equals(((TextView) main.findViewById(R.id.title)).getText().toString()));
        assertEquals(fourth.videoId, PlaybackQueue.getInstance().getCurrent().videoId);
    }

    @Test
    public void theTopSongsCarouselShowsFiveBannersAndTheSecondPlaysItsSong() throws Exception {
        // Long tracks again, so playback does not end during the waits below.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
        Activity main = StartApp.launch(app);
        HomepageTabView tab = home(main);
        QuickPlaybackControlsFragment mini = miniPlayer(main);
        ViewPager2 pager = tab.findViewById(R.id.view_pager);
        RecyclerView banners = (RecyclerView) pager.getChildAt(0);
        // The carousel holds five banners, though tab.songs has ten.
        assertEquals(5, pager.getAdapter().getItemCount());
        // Ends on the second banner, which is then tapped.
        for (int i : new int[]{0, 2, 3, 4, 1}) {
            // A final copy for the lambda, which can't capture the loop variable as a changing
            // value.
            int index = i;
            // false jumps straight to the page without a scroll animation, so only the bind is
            // waited for.
            pager.setCurrentItem(i, false);
            TestApp.waitFor("banner " + i, () -> banners.findViewHolderForAdapterPosition(index) != null);
            TextView title = banners.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_name);
            // Banner i shows the title of tab.songs at i, so the carousel draws from the head of
            // the same list.
            assertEquals(tab.songs.get(i).title, title.getText().toString());
        }
        // Banners and song rows each keep their own image options: only the rows' are 200 px.
        assertEquals(-1, MiscUtils.getDefaultOptions(R.drawable.default_image_round_courner_20).getOverrideWidth());
        assertEquals(200, MiscUtils.getSizedOptions(R.drawable.ic_default_song).getOverrideWidth());
        QueueItem second = tab.songs.get(1);
        banners.findViewHolderForAdapterPosition(1).itemView.performClick();

        TestApp.waitFor("the second top song", () -> mini.controller.getMetadata() != null
                && second.videoId.equals(mini.controller.getMetadata().getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)));
        // Tapping a banner queues the whole tab.songs list, not only the first five, and sets the
        // current index to the banner's position.
        assertEquals(1, PlaybackQueue.getInstance().currentIndex);
        assertEquals(tab.songs, PlaybackQueue.getInstance().queue);
        TestApp.waitFor("the song in RECENT", () -> second.videoId.equals(
                DatabaseHelper.getInstance(app).querySongs("RECENT", null, false, null, 100).get(0).videoId));
    }

    @Test
    public void eachMiniPlayerSwipeStepsTheVolumeFromItsOwnDownPosition() throws Exception {
        QuickPlaybackControlsFragment mini = miniPlayer(StartApp.launch(app));
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Example: from 7, a left swipe of three steps lowers the volume to 4, and a right swipe
        // of three steps starting at a different x raises it back to 7, so the steps count from
        // each swipe's own ACTION_DOWN.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        swipe(mini, 300, -1);
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        swipe(mini, 200, 1);
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    /** The main screen's mini player, once its session is connected. */
    private QuickPlaybackControlsFragment miniPlayer(Activity main) {
        // Found by its container id in the main activity's layout.
        QuickPlaybackControlsFragment mini = (QuickPlaybackControlsFragment) ((FragmentActivity) main)
                .getSupportFragmentManager().findFragmentById(R.id.fragment_quick_playback_controler);
        // controller stays null until the fragment connects to the session, and the tests call it
        // right away.
        TestApp.waitFor("the session", () -> mini.controller != null);
        return mini;
    }

    /** A swipe on the mini player from x, three volume steps to the right (1) or left (-1). */
    private void swipe(QuickPlaybackControlsFragment mini, float x, int direction) {
        View panel = mini.getView();
        // Each move goes one pixel past touchSlop, so every move counts as a step. Example: with
        // touchSlop 8 and direction -1 the step is -9, and the moves reach x-9, x-18 and x-27.
        int step = direction * (mini.touchSlop + 1);
        long t = SystemClock.uptimeMillis();
        // y stays at 20 so the gesture is purely horizontal; the moves are 10 ms apart and the
        // release comes at 40 ms.
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 20, 0));
        for (int i = 1; i <= 3; i++) {
            panel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x + i * step, 20, 0));
        }
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x + 3 * step, 20, 0));
    }

    private long playlistRequests() {
        // Counts every recorded request whose path begins with /music/playlist, whatever playlist
        // it asks for.
        return server.requests().stream().filter(r -> r.path.startsWith("/music/playlist")).count();
    }

    /** The session's state, as the service publishes it. */
    private int state() {
        // Read from the service's own session, not through the mini player's controller.
        PlaybackStateCompat state = service.mediaSession.getController().getPlaybackState();
        // -1 when the session has no state yet, a value that matches none of the states the tests
        // wait for.
        return state == null ? -1 : state.getState();
    }
}
