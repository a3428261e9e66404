package com.music.mp3.trutinh.nhacvang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.test.core.app.ApplicationProvider;

import com.music.mp3.trutinh.nhacvang.R;
import com.music.mp3.trutinh.nhacvang.StartApp;
import com.music.mp3.trutinh.nhacvang.TestApp;
import com.music.mp3.trutinh.nhacvang.ui.activity.FavoriteActivity;
import com.music.mp3.trutinh.nhacvang.ui.activity.RecentActivity;
import com.music.mp3.trutinh.nhacvang.ui.activity.SearchActivity;
import com.music.mp3.trutinh.nhacvang.ui.activity.SettingActivity;
import com.music.mp3.trutinh.nhacvang.ui.tabview.HomepageTabView;

import java.time.Duration;
import java.util.ArrayList;

import localserver.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AdSetup;
import unnamed.HeaderItem;
import unnamed.HomeAdapter;
import unnamed.ListItem;
import unnamed.PlaylistGridItem;
import unnamed.QueueItem;
import unnamed.ShortcutsItem;
import unnamed.TopSongsItem;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private Application app;
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        app = ApplicationProvider.getApplicationContext();
        server = TestApp.startServer(app);
    }

    private HomepageTabView home(Activity main) {
        HomepageTabView tab = (HomepageTabView) ((ViewGroup) main.findViewById(R.id.root_view)).getChildAt(0);
        TestApp.waitFor("the home page", () -> !(tab.getChildAt(0) instanceof ProgressBar));
        return tab;
    }

    @Test
    public void launcherReachesTheHomePageFilledFromTheServer() throws Exception {
        Activity main = StartApp.launch(app);
        assertTrue(main instanceof MainActivity);
        HomepageTabView tab = home(main);
        ArrayList<ListItem> rows = tab.adapter.items;
        assertTrue(rows.get(0) instanceof TopSongsItem);
        assertEquals(10, tab.songs.size());
        assertTrue(rows.get(2) instanceof ShortcutsItem);
        assertEquals("Playlist HOT", ((HeaderItem) rows.get(3)).title);
        assertEquals(4, tab.playlistSongs.get(((PlaylistGridItem) rows.get(4)).id).size());
        HeaderItem second = (HeaderItem) rows.get(5);
        assertTrue(second.clickable);
        assertEquals(10, rows.size() - 6);
        assertTrue(rows.get(6) instanceof QueueItem);
        assertEquals(View.GONE, main.findViewById(R.id.parentPanel).getVisibility());
    }

    @Test
    public void withTheServerDownTheRetryButtonLoadsOnATouch() throws Exception {
        LocalServer down = LocalServer.start();
        down.stop();
        AdSetup.savePreference(app, "SERVERS", down.baseUrl() + "/music");
        HomepageTabView tab = home(StartApp.launch(app));
        Button retry = (Button) tab.getChildAt(0);
        assertEquals(app.getString(R.string.label_touch_retry), retry.getText().toString());

        AdSetup.savePreference(app, "SERVERS", server.baseUrl() + "/music");
        retry.performClick();
        TestApp.waitFor("the reload", () -> tab.adapter != null && tab.adapter.getItemCount() > 6);
    }

    @Test
    public void pullToRefreshReloadsFromTheServer() throws Exception {
        HomepageTabView tab = home(StartApp.launch(app));
        HomeAdapter before = tab.adapter;
        int requests = server.requests().size();
        View swipe = tab.findViewById(R.id.swipeRefreshLayout);
        long t = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 50; y <= 1000; y += 50) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, 1000, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestApp.waitFor("the refresh", () -> tab.adapter != before);
        assertTrue(server.requests().size() > requests);
        assertEquals(before.getItemCount(), tab.adapter.getItemCount());
    }

    @Test
    public void shortcutsAndTheSearchBarOpenTheirScreens() throws Exception {
        Activity main = StartApp.launch(app);
        HomepageTabView tab = home(main);
        int[] buttons = {R.id.btn_recent, R.id.btn_favorite, R.id.btn_setting, R.id.ll_search_view};
        Class<?>[] screens = {RecentActivity.class, FavoriteActivity.class, SettingActivity.class, SearchActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
