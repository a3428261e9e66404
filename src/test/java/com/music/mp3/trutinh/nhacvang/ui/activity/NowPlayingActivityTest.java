/*
 * setUp starts the local server, empties ServerConfig.streamUrlCache, binds the playback service,
 * puts the first five catalog songs in the queue at index 0 and calls the session callback's
 * onPlay, waiting until the MusicPlayer's MediaPlayer plays, so every test begins with song 0
 * playing. open then builds NowPlayingActivity and waits until the queue list has an adapter and
 * the full controls have a controller and a playback state; tests must call it before they touch
 * controls or queueView. holder, rowPlaying and assertPlayingRow read the rows of the queue list,
 * while awaitPlaying and awaitState poll the session until it reaches what a test expects.
 */
package com.music.mp3.trutinh.nhacvang.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.music.mp3.trutinh.nhacvang.R;
import com.music.mp3.trutinh.nhacvang.TestApp;
import com.music.mp3.trutinh.nhacvang.customview.WaveView;
import com.music.mp3.trutinh.nhacvang.services.PlaybackService;
import com.music.mp3.trutinh.nhacvang.ui.MainActivity;
import com.music.mp3.trutinh.nhacvang.ui.fragment.FullPlaybackControlsFragment;
import com.music.mp3.trutinh.nhacvang.ui.fragment.NowPlayingTabView;
import com.music.mp3.trutinh.nhacvang.ui.fragment.QuickPlaybackControlsFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.MusicPlayer;
import unnamed.PlaybackQueue;
import unnamed.QueueItem;
import unnamed.ServerConfig;
import unnamed.SongOptionsBottomSheet;

/** The now-playing screen over a playing queue: controls, queue rows, notification. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestApp.ShadowTransportControls.class, TestApp.ShadowSession.class, TestApp.ShadowController.class})
public class NowPlayingActivityTest {
    private Application app;
    private PlaybackService service;
    // The five songs as first queued; asserts compare against them by their original position even
    // after the queue is reordered.
    private final List<QueueItem> songs = new ArrayList<>();
    private NowPlayingActivity activity;
    private FullPlaybackControlsFragment controls;
    private NowPlayingTabView queueView;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        JSONArray catalog = TestApp.startServer(app).catalog().optJSONArray("songs");
        // streamUrlCache is static, so entries left by an earlier test are dropped before this one
        // plays.
        ServerConfig.streamUrlCache.clear();
        service = TestApp.bindPlaybackService(app);
        for (int i = 0; i < 5; i++) {
            JSONObject s = catalog.optJSONObject(i);
            QueueItem song = new QueueItem();
            song.videoId = s.optString("id");
            song.title = s.optString("title");
            songs.add(song);
        }
        PlaybackQueue.getInstance().setQueue(songs, 0);
        // Calls the session callback directly, with no controller involved.
        service.playbackManager.mediaSessionCallback.onPlay();
        TestApp.waitFor("the first song to play", () -> musicPlayer().mediaPlayer != null && musicPlayer().mediaPlayer.isPlaying());
    }

    @After
    public void tearDown() {
        TestApp.unbindPlaybackService();
    }

    private void open(Intent intent) {
        activity = Robolectric.buildActivity(NowPlayingActivity.class, intent).setup().get();
        controls = (FullPlaybackControlsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_full_playback_controler);
        queueView = (NowPlayingTabView) ((android.view.ViewGroup) activity.findViewById(R.id.now_playing_queue)).getChildAt(0);
        // A non-null playback state is required because awaitState and awaitPlaying read it
        // without a null check.
        TestApp.waitFor("the queue and the session", () -> queueView.adapter != null && controls.controller != null && controls.getPlaybackState() != null);
    }

    private void open() {
        open(new Intent(app, NowPlayingActivity.class));
    }

    @Test
    public void showsThePlayingSongAndSeeks() {
        open();
        // The seek bar's max is the duration in milliseconds: 3000 ms shows as 00:03.
        TestApp.waitFor("the duration", () -> "00:03".equals(text(R.id.endText)));
        assertEquals(3000, controls.seekBar.getMax());
        // One second of looper time moves the progress to at least 1000 and the start label to
        // 00:01.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        TestApp.waitFor("the progress", () -> controls.seekBar.getProgress() >= 1000 && "00:01".equals(text(R.id.startText)));
        assertPlayingRow(0);

        // The start and stop tracking calls wrap setProgress as a user drag would; the seek
        // reaches the player only after stop.
        controls.onStartTrackingTouch(controls.seekBar);
        controls.seekBar.setProgress(2000);
        controls.onStopTrackingTouch(controls.seekBar);
        TestApp.waitFor("the seek", () -> musicPlayer().mediaPlayer.getCurrentPosition() >= 2000);
    }

    @Test
    public void bothPlayerPanelsCanBeAddedToAContainer() {
        // A bare FragmentActivity with two containers checks that each panel attaches its view to
        // the container it is given and connects its own controller.
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        FrameLayout full = new FrameLayout(host), quick = new FrameLayout(host);
        full.setId(View.generateViewId());
        quick.setId(View.generateViewId());
        host.addContentView(full, new ViewGroup.LayoutParams(-1, -2));
        host.addContentView(quick, new ViewGroup.LayoutParams(-1, -2));
        FullPlaybackControlsFragment fullPanel = new FullPlaybackControlsFragment();
        QuickPlaybackControlsFragment quickPanel = new QuickPlaybackControlsFragment();
        host.getSupportFragmentManager().beginTransaction().add(full.getId(), fullPanel).add(quick.getId(), quickPanel).commitNow();
        assertSame(full, fullPanel.getView().getParent());
        assertSame(quick, quickPanel.getView().getParent());
        TestApp.waitFor("the panels' session", () -> fullPanel.controller != null && quickPanel.controller != null);
    }

    @Test
    public void shuffleTogglesAndRepeatCyclesAndBothAreSaved() {
        open();
        ImageView shuffle = activity.findViewById(R.id.btnShuffleMode), repeat = activity.findViewById(R.id.btnRepeatMode);
        int active = controls.activeTint.getDefaultColor(), inactive = controls.inactiveTint.getDefaultColor();
        // Shuffle toggles between ON and OFF in the default preferences, tinted active when on and
        // inactive when off.
        shuffle.performClick();
        assertEquals("ON", pref("pb_shuffle_mode"));
        assertEquals(active, ImageViewCompat.getImageTintList(shuffle).getDefaultColor());
        shuffle.performClick();
        assertEquals("OFF", pref("pb_shuffle_mode"));
        assertEquals(inactive, ImageViewCompat.getImageTintList(shuffle).getDefaultColor());

        // Three clicks cycle repeat through ALL, ONE and NONE. ALL and NONE share an icon, so only
        // the tint tells them apart.
        String[] modes = {"ALL", "ONE", "NONE"};
        int[] icons = {R.drawable.ic_repeat_white, R.drawable.ic_repeat_one, R.drawable.ic_repeat_white};
        int[] tints = {active, active, inactive};
        for (int i = 0; i < 3; i++) {
            repeat.performClick();
            assertEquals(modes[i], pref("pb_repeat_mode"));
            assertEquals(icons[i], shadowOf(repeat.getDrawable()).getCreatedFromResId());
            assertEquals(tints[i], ImageViewCompat.getImageTintList(repeat).getDefaultColor());
        }
    }

    @Test
    public void transportButtonsAndQueueRowsDriveTheSession() {
        open();
        // Next plays song 1 and Prev returns to song 0; each step waits for the player, the
        // session state and the metadata to agree.
        activity.findViewById(R.id.btnNext).performClick();
        awaitPlaying(1);
        activity.findViewById(R.id.btnPrev).performClick();
        awaitPlaying(0);
        activity.findViewById(R.id.btnPlayPause).performClick();
        awaitState(PlaybackStateCompat.STATE_PAUSED);
        assertEquals(0, ((ImageView) activity.findViewById(R.id.btnPlayPause)).getDrawable().getLevel());
        activity.findViewById(R.id.btnPlayPause).performClick();
        awaitState(PlaybackStateCompat.STATE_PLAYING);

        // Tapping a queue row plays that song and moves the wave animation to its row.
        holder(3).itemView.performClick();
        awaitPlaying(3);
        TestApp.waitFor("the fourth row to show as playing", () -> rowPlaying(3));
        assertPlayingRow(3);

        // The row's action handle opens the options sheet for that row's song.
        holder(1).itemView.findViewById(R.id.imgActionHandle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SongOptionsBottomSheet sheet = (SongOptionsBottomSheet) activity.getSupportFragmentManager().findFragmentByTag(SongOptionsBottomSheet.TAG);
        assertEquals(songs.get(1).videoId, sheet.queueItem.videoId);
    }

    @Test
    public void longPressDragMovesAndSwipeRemovesQueuedSongsKeepingThePlayingOne() {
        PlaybackQueue queue = PlaybackQueue.getInstance();
        // Song 1 is current before the screen opens, so the drag below moves the playing song.
        queue.setCurrentIndex(1);
        open();
        // A long press on the second row, then a drag two and a half rows down.
        RecyclerView list = queueView.recyclerView;
        View row = holder(1).itemView;
        // The press lands in the middle of row 1; after the long-press timeout plus 100 ms,
        // 5-pixel moves carry it two and a half row heights down.
        float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        for (int dy = 5; dy <= 5 * row.getHeight() / 2; dy += 5) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y + dy, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y + 5 * row.getHeight() / 2, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The dragged song lands at index 3 and currentIndex follows it from 1 to 3.
        assertEquals(songs.get(1).videoId, queue.queue.get(3).videoId);
        assertEquals(3, queue.currentIndex);
        // onSwiped is called directly with no swipe gesture; removing row 0 leaves four songs, and
        // song 1 stays current.
        queueView.swipeCallback.onSwiped(holder(0), ItemTouchHelper.RIGHT);
        assertEquals(4, queue.queue.size());
        assertEquals(songs.get(1).videoId, queue.getCurrent().videoId);
    }

    private RecyclerView.ViewHolder holder(int position) {
        return queueView.recyclerView.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void notificationOpensNowPlaying() {
        // The notification the service posted when setUp started playback.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(911);
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NowPlayingActivity.class.getName(), intent.getComponent().getClassName());
        open(intent);
        assertPlayingRow(0);
        // Back from a screen opened through the notification starts MainActivity.
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private void assertPlayingRow(int position) {
        // The row shows its own song's title and a playing wave, while every other bound row hides
        // its wave; rows with no bound holder are skipped.
        View row = holder(position).itemView;
        assertEquals(songs.get(position).title, ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertTrue(rowPlaying(position));
        for (int i = 0; i < songs.size(); i++) {
            if (i != position && holder(i) != null) {
                assertEquals(View.GONE, holder(i).itemView.findViewById(R.id.wave_view).getVisibility());
            }
        }
    }

    private boolean rowPlaying(int position) {
        WaveView wave = holder(position).itemView.findViewById(R.id.wave_view);
        // The wave counts only when it is both visible and flagged as playing.
        return wave.getVisibility() == View.VISIBLE && wave.playing;
    }

    private void awaitPlaying(int index) {
        // All three must agree: the MediaPlayer plays, the session state is PLAYING and the
        // metadata carries the expected song's id.
        TestApp.waitFor("song " + index + " to play", () -> musicPlayer().mediaPlayer.isPlaying()
                && controls.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING
                && songs.get(index).videoId.equals(controls.controller.getMetadata().getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)));
    }

    private void awaitState(int state) {
        TestApp.waitFor("state " + state, () -> controls.getPlaybackState().getState() == state);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String pref(String key) {
        return PreferenceManager.getDefaultSharedPreferences(app).getString(key, null);
    }

    private MusicPlayer musicPlayer() {
        // Cast to MusicPlayer so the tests can reach its MediaPlayer.
        return (MusicPlayer) service.playbackManager.player;
    }
}
