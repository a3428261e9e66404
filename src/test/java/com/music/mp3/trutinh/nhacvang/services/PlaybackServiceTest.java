/*
 * Runs playback end to end under Robolectric. A MediaPlayerFragment's media controller reaches
 * PlaybackService's session through TestApp's shadows, and the service's MusicPlayer plays links
 * resolved from the local server. setUp points the app at the server and clears cached stream
 * links so each test resolves them again. It then binds the service, attaches the fragment, waits
 * for its controller and queues three catalogue songs. Helpers wait until a song truly plays or
 * the session reports a state, search the server's request log and read notification 911. Shadow
 * media players report 3000 ms of media, so idling 3 s ends a track.
 */
package com.music.mp3.trutinh.nhacvang.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentActivity;
import androidx.media.session.MediaButtonReceiver;

import com.music.mp3.trutinh.nhacvang.TestApp;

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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;
import unnamed.AdSetup;
import unnamed.MediaPlayerFragment;
import unnamed.MusicPlayer;
import unnamed.PlaybackQueue;
import unnamed.QueueItem;
import unnamed.ServerConfig;

/** Playback through the player fragment's media controller, the service's session and MusicPlayer. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestApp.ShadowTransportControls.class, TestApp.ShadowSession.class, TestApp.ShadowController.class})
public class PlaybackServiceTest {
    // Ids of songs in the local server's catalogue; setQueue copies their title and channel from
    // there.
    private static final String A = "PtYgjmUhBel", B = "El2hpChYgCf", C = "spNxnyVmihA";

    private Application app;
    private LocalServer server;
    private PlaybackService service;
    private MediaPlayerFragment player;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = TestApp.startServer(app);
        // The cache is static, so an earlier test's resolved link would otherwise skip the
        // requests that requested() looks for.
        ServerConfig.streamUrlCache.clear();
        service = TestApp.bindPlaybackService(app);
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        player = new MediaPlayerFragment();
        // commitNow attaches the fragment synchronously, so its browser connection is already
        // under way when waitFor starts.
        activity.getSupportFragmentManager().beginTransaction().add(player, "player").commitNow();
        TestApp.waitFor("the browser to connect", () -> player.controller != null);
        // setQueue always starts at index 0, so play() first plays A.
        setQueue(A, B, C);
    }

    @After
    public void tearDown() {
        // Empties the shadows' registries and destroys the service, so the next test binds a fresh
        // one.
        TestApp.unbindPlaybackService();
    }

    @Test
    public void songInTheQueuePlaysSeeksPausesAndResumes() {
        play(A);
        MediaMetadataCompat metadata = player.controller.getMetadata();
        // Title and genre come from the server's catalogue; the duration 3000 is the shadow media
        // length.
        assertEquals("Mưa Chiều Quê Hương", metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE));
        assertEquals("Giọng Ca Vàng", metadata.getString(MediaMetadataCompat.METADATA_KEY_GENRE));
        assertEquals(3000, metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION));
        assertTrue(requested("GET /link/" + A));
        Notification notification = notification();
        // While playing, the notification has three actions: Previous, Pause and Next.
        assertEquals(3, notification.actions.length);
        assertEquals("Previous", notification.actions[0].title);
        assertEquals("Pause", notification.actions[1].title);
        assertEquals("Next", notification.actions[2].title);

        // The seek goes through ShadowTransportControls to the session's onSeekTo.
        player.controller.getTransportControls().seekTo(1500);
        TestApp.waitFor("the seek", () -> player.controller.getPlaybackState().getPosition() == 1500);
        awaitState(PlaybackStateCompat.STATE_PLAYING);
        player.togglePlayPause();
        awaitState(PlaybackStateCompat.STATE_PAUSED);
        // The clock has not moved, so pausing keeps the position at 1500.
        assertEquals(1500, player.controller.getPlaybackState().getPosition());
        player.togglePlayPause();
        awaitState(PlaybackStateCompat.STATE_PLAYING);
    }

    @Test
    public void aStartCommandThatArrivesOnceResumedPlaysLetsTheServiceKeepGoing() {
        // A long track, so that it still plays once the clock has moved on.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
        // The ten-minute media length set just above means the 11 s idle below cannot end the
        // track.
        play(A);
        player.togglePlayPause();
        awaitState(PlaybackStateCompat.STATE_PAUSED);
        player.togglePlayPause();
        // The resume's start command reaches the service only once the player plays.
        long end = System.nanoTime() + 10_000_000_000L;
        // This loop does not use TestApp.waitFor, because waitFor would hand the start command to
        // the service itself; here the test takes it by hand below.
        while (musicPlayer().state != PlaybackStateCompat.STATE_PLAYING) {
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("timed out waiting for the resume", System.nanoTime() < end);
        }
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals("com.music.mp3.trutinh.nhacvang.ACTION_START_CMD", start.getAction());
        service.onStartCommand(start, 0, 0);
        // After 11 s of looper time, the service must not have stopped itself, and both its
        // notification and playback must remain.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertFalse(shadowOf(service).isStoppedBySelf());
        assertNotNull(notification());
        assertTrue(musicPlayer().mediaPlayer.isPlaying());
    }

    @Test
    public void theSameSongFromAnotherListResumesWhereItWasPaused() {
        play(A);
        player.controller.getTransportControls().seekTo(1500);
        TestApp.waitFor("the seek", () -> player.controller.getPlaybackState().getPosition() == 1500);
        player.togglePlayPause();
        awaitState(PlaybackStateCompat.STATE_PAUSED);
        // new String(A) is equal to A but a different object. Resuming at 1500 shows the service
        // matches the song by id value and keeps its paused position.
        setQueue(new String(A), B);
        play(A);
        assertEquals(1500, player.controller.getPlaybackState().getPosition());
    }

    @Test
    public void aMediaButtonReachesTheSessionThroughTheService() {
        play(A);
        // MediaButtonReceiver passes the key event to PlaybackService as a start command, which
        // waitFor delivers to onStartCommand; the session then pauses.
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).setClass(app, MediaButtonReceiver.class)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE)));
        awaitState(PlaybackStateCompat.STATE_PAUSED);
    }

    @Test
    public void skipsNextAndPreviousThroughTheQueue() {
        play(A);
        player.skipNext();
        awaitPlaying(B);
        player.skipPrevious();
        awaitPlaying(A);
        // Previous from the first song wraps to the last one, C.
        player.skipPrevious();
        awaitPlaying(C);
    }

    @Test
    public void trackEndFollowsTheRepeatMode() {
        play(A);
        // Advancing 3000 ms, the shadow media length, completes the track; with no repeat mode
        // saved, playback moves on to B.
        finishTrack();
        awaitPlaying(B);

        // ONE replays the same song; NONE stops after the last song, leaving currentIndex at 2.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pb_repeat_mode", "ONE").commit();
        finishTrack();
        TestApp.waitFor("the song to play again", () -> musicPlayer().mediaPlayer.isPlaying());
        assertEquals(B, player.controller.getMetadata().getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID));

        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pb_repeat_mode", "NONE").commit();
        player.skipNext();
        awaitPlaying(C);
        finishTrack();
        awaitState(PlaybackStateCompat.STATE_STOPPED);
        assertEquals(2, PlaybackQueue.getInstance().currentIndex);
    }

    @Test
    public void refusedLinkFallsBackToTheVideoPageAndIsReported() {
        // Link lookups now go to /gone/. The test expects a /watch request for A and then a POST
        // play report, matched by the request's text form.
        AdSetup.savePreference(app, "ytb_url", server.baseUrl() + "/gone/");
        play(A);
        assertTrue(requested("GET /gone/" + A));
        assertTrue(requested("GET /watch {v=" + A + "}"));
        TestApp.waitFor("the play report", () -> requested("POST / {v=" + A + ", pkg=" + app.getPackageName() + "} " + A + "@"));
    }

    @Test
    public void twoSongsStartedWhileTheFirstReportWaitsAreEachReported() {
        AdSetup.savePreference(app, "ytb_url", server.baseUrl() + "/gone/");
        // A report thread that used the shared reporter would wait here until the second song plays.
        synchronized (service.statusReporter) {
            play(A);
            player.skipNext();
            awaitPlaying(B);
        }
        TestApp.waitFor("both play reports", () -> requested("POST / {v=" + A + ",") && requested("POST / {v=" + B + ","));
    }

    @Test
    public void aSongWithNoLinkAnywhereStopsTheSongBeforeIt() {
        // "unknownSong" is not in the catalogue, so its title and channel stay null.
        setQueue(A, "unknownSong");
        play(A);
        // Holds the first song's MediaPlayer so the test can check it stopped even after another
        // player takes its place.
        MediaPlayer before = musicPlayer().mediaPlayer;
        player.skipNext();
        awaitState(PlaybackStateCompat.STATE_ERROR);
        // The session reports STATE_ERROR with the message "stream url error".
        assertEquals("stream url error", player.controller.getPlaybackState().getErrorMessage().toString());
        TestApp.waitFor("the song before to stop", () -> shadowOf(before).getState() != ShadowMediaPlayer.State.STARTED);
        assertEquals(PlaybackStateCompat.STATE_ERROR, player.controller.getPlaybackState().getState());
    }

    @Test
    public void pausesWhenAudioBecomesNoisyAndFromTheNotification() {
        play(A);
        // ACTION_AUDIO_BECOMING_NOISY is the broadcast sent when audio output is about to switch
        // to the speaker.
        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        awaitState(PlaybackStateCompat.STATE_PAUSED);

        player.togglePlayPause();
        awaitState(PlaybackStateCompat.STATE_PLAYING);
        // actions[1] is the play/pause slot, so the test waits for it to read Pause again before
        // sending its PendingIntent.
        TestApp.waitFor("the pause button", () -> "Pause".contentEquals(notification().actions[1].title));
        try {
            notification().actions[1].actionIntent.send();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        awaitState(PlaybackStateCompat.STATE_PAUSED);
    }

    @Test
    public void sleepTimerPausesWhenDue() {
        // An off timer set to the current time is already due when playback starts, so the service
        // pauses and turns enable_off_timer off.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("enable_off_timer", true)
                .putLong("off_timer", System.currentTimeMillis()).commit();
        play(A);
        awaitState(PlaybackStateCompat.STATE_PAUSED);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("enable_off_timer", true));
    }

    // Builds queue items in the given order and fills title and channel from the matching
    // catalogue entry. An id missing from the catalogue keeps null fields.
    private void setQueue(String... ids) {
        List<QueueItem> songs = new ArrayList<>();
        JSONArray catalog = server.catalog().optJSONArray("songs");
        for (String id : ids) {
            QueueItem song = new QueueItem();
            song.videoId = id;
            for (int i = 0; i < catalog.length(); i++) {
                JSONObject s = catalog.optJSONObject(i);
                if (s.optString("id").equals(id)) {
                    song.title = s.optString("title");
                    song.channelTitle = s.optString("channel");
                }
            }
            songs.add(song);
        }
        PlaybackQueue.getInstance().setQueue(songs, 0);
    }

    // Play goes through the controller's transport controls; the song it starts is the queue's
    // current one.
    private void play(String id) {
        player.controller.getTransportControls().play();
        awaitPlaying(id);
    }

    /** Until the player plays the link given for the song and the session says so. */
    private void awaitPlaying(String id) {
        // All conditions must hold together: the MediaPlayer plays the link cached for this id,
        // the session says PLAYING, and the metadata id matches. This stops a player or state left
        // over from the previous song from passing the check.
        TestApp.waitFor(id + " to play", () -> {
            MediaPlayer mp = musicPlayer().mediaPlayer;
            String link = ServerConfig.streamUrlCache.get(id);
            return link != null && mp != null && mp.isPlaying()
                    && shadowOf(mp).getDataSource().equals(DataSource.toDataSource(link))
                    && player.controller.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING
                    && id.equals(player.controller.getMetadata().getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID));
        });
    }

    private void awaitState(int state) {
        TestApp.waitFor("state " + state, () -> player.controller.getPlaybackState().getState() == state);
    }

    // 3000 ms is the shadow media length, so this completes the current track.
    private void finishTrack() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
    }

    private MusicPlayer musicPlayer() {
        // The cast assumes the service's playback manager holds a MusicPlayer.
        return (MusicPlayer) service.playbackManager.player;
    }

    private Notification notification() {
        // 911 is the id under which the test reads the service's notification.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(911);
    }

    private boolean requested(String request) {
        for (LocalServer.Request r : server.requests()) {
            // A prefix match against each request's text form, so callers can check method, path
            // and parameters without giving the rest.
            if (r.toString().startsWith(request)) {
                return true;
            }
        }
        return false;
    }
}
