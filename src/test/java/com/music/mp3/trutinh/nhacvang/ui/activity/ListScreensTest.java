/*
 * The tests build each screen with Robolectric after setUp has started the local server and bound
 * the playback service. Lists are read through the AbstractPlayTabView placed first inside
 * ll_song: tab waits for its adapter, ids turns it into ordered videoIds, and song makes minimal
 * QueueItems to store through DatabaseHelper. The playlist-dialog test drives the sheet and two
 * dialogs step by step on the main looper, then polls the database from the test thread. The
 * settings tests check that the sleep-timer time stored through MiscUtils is the one read back,
 * and that reopening the screen keeps it.
 */
package com.music.mp3.trutinh.nhacvang.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.database.Cursor;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import org.robolectric.RuntimeEnvironment;

import com.music.mp3.trutinh.nhacvang.R;
import com.music.mp3.trutinh.nhacvang.TestApp;
import com.music.mp3.trutinh.nhacvang.ui.tabview.AbstractPlayTabView;

import java.time.Duration;
import java.util.ArrayList;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import localserver.LocalServer;
import unnamed.DatabaseHelper;
import unnamed.MiscUtils;
import unnamed.PlaybackConditions;
import unnamed.QueueItem;
import unnamed.SongOptionsBottomSheet;

/** The playlist, recent, favourites and settings screens, and the song sheet's playlist dialog. */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {
    private Application app;
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = TestApp.startServer(app);
        TestApp.bindPlaybackService(app);
    }

    @After
    public void tearDown() {
        TestApp.unbindPlaybackService();
    }

    /**
     * The list fills asynchronously, so callers get the tab only once an adapter exists.
     */
    private static AbstractPlayTabView tab(BaseActivity activity) {
        AbstractPlayTabView tab = (AbstractPlayTabView) ((ViewGroup) activity.findViewById(R.id.ll_song)).getChildAt(0);
        TestApp.waitFor("the list", () -> tab.adapter != null);
        return tab;
    }

    /**
     * Keeps adapter order, so the asserts check order as well as contents.
     */
    private static ArrayList<String> ids(AbstractPlayTabView tab) {
        ArrayList<String> out = new ArrayList<>();
        for (QueueItem item : tab.adapter.items) {
            out.add(item.videoId);
        }
        return out;
    }

    /**
     * Only videoId and title are set, which is all the database and list checks read.
     */
    private static QueueItem song(String id, String title) {
        QueueItem song = new QueueItem();
        song.videoId = id;
        song.title = title;
        return song;
    }

    @Test
    public void aPlaylistScreenListsItsSongsAndNeedsItsExtras() throws Exception {
        // The third playlist in the server's catalog; its songs array holds song ids in order.
        JSONArray playlist = server.catalog().getJSONArray("playlists").getJSONObject(2).getJSONArray("songs");
        Intent intent = new Intent(app, PlaylistActivity.class)
                .putExtra("INTENT_PLAYLIST_ID", server.catalog().getJSONArray("playlists").getJSONObject(2).getString("id"))
                .putExtra("INTENT_TITLE", "Mine");
        PlaylistActivity activity = Robolectric.buildActivity(PlaylistActivity.class, intent).setup().get();
        assertEquals("Mine", activity.tvTitle.getText().toString());
        ArrayList<String> expected = new ArrayList<>();
        for (int i = 0; i < playlist.length(); i++) {
            expected.add(playlist.getString(i));
        }
        // The screen lists exactly the playlist's songs, in catalog order.
        assertEquals(expected, ids(tab(activity)));

        // Built with no extras, the activity finishes itself at once.
        assertTrue(Robolectric.buildActivity(PlaylistActivity.class).setup().get().isFinishing());
    }

    @Test
    public void recentListsPlayedSongsNewestFirst() {
        DatabaseHelper db = DatabaseHelper.getInstance(app);
        db.addItem(song("a", "A"));
        db.addItem(song("b", "B"));
        // Playing "a" again moves it to the front rather than adding a second row: three adds give
        // [a, b].
        db.addItem(song("a", "A"));
        RecentActivity activity = Robolectric.buildActivity(RecentActivity.class).setup().get();
        ArrayList<String> expected = new ArrayList<>();
        expected.add("a");
        expected.add("b");
        assertEquals(expected, ids(tab(activity)));
    }

    @Test
    public void aSongPutInANewPlaylistThroughTheSheetShowsInFavourites() throws Exception {
        DatabaseHelper db = DatabaseHelper.getInstance(app);
        FavoriteActivity activity = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        ViewGroup list = activity.findViewById(R.id.ll_song);
        // With no favourites the list shows a LinearLayout whose first child is a TextView, the
        // empty view.
        TestApp.waitFor("the empty list", () -> list.getChildAt(0) instanceof LinearLayout
                && ((LinearLayout) list.getChildAt(0)).getChildAt(0) instanceof TextView);

        SongOptionsBottomSheet.showBottomSheet(activity, song("x1", "Song X"));
        // The sheet shows two rows for this song; the second one leads to the playlist dialog.
        TestApp.waitFor("the sheet's rows", () -> {
            SongOptionsBottomSheet sheet = (SongOptionsBottomSheet) activity.getSupportFragmentManager().findFragmentByTag("bottom_dialog");
            return sheet != null && sheet.contentPanel != null && sheet.contentPanel.getChildCount() == 2;
        });
        SongOptionsBottomSheet sheet = (SongOptionsBottomSheet) activity.getSupportFragmentManager().findFragmentByTag("bottom_dialog");
        sheet.contentPanel.getChildAt(1).performClick();
        // Each idle lets the click before it show its dialog, so getLatestDialog returns the
        // dialog just opened.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog nameDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) nameDialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText("Evening");
        shadowOf(Looper.getMainLooper()).idle();
        nameDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).runOneTask();
        // The song is stored on a thread of its own; the broadcast waits for the main looper.
        for (int i = 0; i < 500 && db.querySongs("SONGS", null, true, null, -1).isEmpty(); i++) {
            Thread.sleep(10);
        }
        ArrayList<QueueItem> saved = db.querySongs("SONGS", null, true, null, -1);
        assertEquals(1, saved.size());
        // Column 0 of playlistColumns is the id that songs store as playlistId.
        Cursor playlist = db.openReadableDatabase().query("PLAYLISTS", db.playlistColumns, "name = ?", new String[]{"Evening"}, null, null, null);
        assertTrue(playlist.moveToFirst());
        // The stored song belongs to the playlist just created.
        assertEquals(playlist.getString(0), saved.get(0).playlistId);
        playlist.close();

        // The favourites list is rebuilt, through the broadcast noted above, and must now contain
        // x1.
        TestApp.waitFor("the favourite", () -> {
            AbstractPlayTabView tab = (AbstractPlayTabView) list.getChildAt(0);
            return tab.adapter != null && ids(tab).contains("x1");
        });
    }

    @Test
    public void theSleepTimerSetIsTheOnePlaybackConditionsReads() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ((Spinner) activity.findViewById(R.id.sp_off_timer)).setSelection(1);
        long before = System.currentTimeMillis();
        activity.swOffTimer.setChecked(true);
        assertTrue(MiscUtils.isOffTimerEnabled(app));
        long due = MiscUtils.getOffTimer(app);
        assertTrue(due >= before + 30 * 60000L && due <= System.currentTimeMillis() + 30 * 60000L);
        // isMet returns false once the timer is on.
        assertFalse(PlaybackConditions.isMet(app));
        activity.swOffTimer.setChecked(false);
        // Switching off clears the enabled flag.
        assertFalse(MiscUtils.isOffTimerEnabled(app));
    }

    @Test
    public void reopeningTheSettingsLeavesARunningSleepTimerAsItIs() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ((Spinner) activity.findViewById(R.id.sp_off_timer)).setSelection(3);
        activity.swOffTimer.setChecked(true);
        long due = MiscUtils.getOffTimer(app);
        // One minute of looper time passes after the screen closes, so a restarted timer would get
        // a later due time.
        activity.finish();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The due time is unchanged and the spinner comes back at position 3, so opening the
        // screen again neither restarts nor resets a running timer.
        assertEquals(due, MiscUtils.getOffTimer(app));
        assertEquals(3, activity.spOffTimer.getSelectedItemPosition());
    }
}
