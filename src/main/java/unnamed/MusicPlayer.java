/*
 * Plays one queue item at a time through an Android MediaPlayer fed by a stream URL looked up per
 * video id. play() takes audio focus and starts a StreamUrlTask, which in the background reuses a
 * cached URL or obtains one by extraction or an HTTP API, then prepares the player asynchronously;
 * onPrepared starts sound through applyVolumeAndNotify when focus allows. Focus changes, the
 * becoming-noisy broadcast, pause and stop move the PlaybackStateCompat value in state, and the
 * new state is passed to the listener, cast to PlaybackManager, except when stop is told not to
 * notify. A terminal stop frees the player, progress executor and Wi-Fi lock.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import com.music.mp3.trutinh.nhacvang.services.PlaybackService;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class MusicPlayer implements Playback, AudioManager.OnAudioFocusChangeListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener {

    public final Context context;
    public final AudioManager audioManager;
    /**
     * Created by prepare() when absent, reset for each new track and set to null only by
     * releasePlayer(true); most uses check it for null first.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Keeps the noisy receiver registered at most once, since Context throws when a receiver that
     * is not registered is unregistered.
     */
    public volatile boolean receiverRegistered;
    // a PlaybackStateCompat state: NONE, STOPPED, PAUSED, PLAYING or BUFFERING
    public int state;
    /**
     * Marks that sound should start once the player is prepared and focus is held;
     * applyVolumeAndNotify clears it after starting, and a focus loss while playing sets it again
     * so a later gain resumes.
     */
    public boolean playRequested;
    /**
     * Set by a terminal stop. While true, prepare() skips reset, StreamUrlTask exits early and its
     * results are dropped. play() and onPrepared clear it.
     */
    public boolean stopRequested;
    public Playback.Listener listener;
    /**
     * Track length in milliseconds, as MediaPlayer.getDuration reports it after preparation.
     */
    public int duration;
    /**
     * The executor runs the SleepTimerCheck task, and progressScheduled keeps onPrepared from
     * scheduling it twice until releasePlayer(true) cancels it.
     */
    public ScheduledExecutorService progressExecutor;
    public ScheduledFuture<?> progressTask;
    public volatile QueueItem currentTrack;
    // 0 no focus, 1 focus lost but may duck, 2 focused
    public int audioFocus = 0;
    /**
     * Null when the device has no Wi-Fi service; each use checks for that.
     */
    public final WifiManager.WifiLock wifiLock;
    public boolean progressScheduled;

    public final IntentFilter noisyFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
    /**
     * The becoming-noisy broadcast, for example headphones being unplugged, while playback is
     * active or pending sends a pause command to PlaybackService rather than calling pause() here.
     */
    public final BroadcastReceiver noisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction()) && isActive()) {
                PlaybackService.sendPauseCommand(context);
            }
        }
    };

    public MusicPlayer(Context ctx) {
        this.context = ctx;
        this.audioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        WifiManager wifi = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        this.wifiLock = wifi != null ? wifi.createWifiLock(WifiManager.WIFI_MODE_FULL, "playback") : null;
        this.state = PlaybackStateCompat.STATE_NONE;
        this.stopRequested = false;
    }

    /**
     * Brings the player to MediaPlayer's Idle state so a data source can be set. With no player it
     * creates one that holds a partial wake lock while playing, saves its audio session id to
     * default preferences under "audio_session_id" and registers this object for all four
     * callbacks; otherwise it resets the existing player.
     */
    public static void prepare(MusicPlayer p) {
        if (p.mediaPlayer == null) {
            p.mediaPlayer = new MediaPlayer();
            p.mediaPlayer.setWakeMode(p.context.getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);

            Context ctx = p.context;
            int sessionId = p.mediaPlayer.getAudioSessionId();
            if (ctx != null) {
                PreferenceManager.getDefaultSharedPreferences(ctx)
                        .edit()
                        .putInt("audio_session_id", sessionId)
                        .apply();
            }

            p.mediaPlayer.setOnPreparedListener(p);
            p.mediaPlayer.setOnCompletionListener(p);
            p.mediaPlayer.setOnErrorListener(p);
            p.mediaPlayer.setOnSeekCompleteListener(p);
        } else {
            if (p.stopRequested) return;
            try {
                p.mediaPlayer.reset();
            } catch (Exception ignored) {}
        }
    }

    /**
     * Applies the current audioFocus level. With no focus a playing track is paused and
     * playRequested is left set, so a later gain can still start it. With focus the volume is 1.0,
     * or 0.2 when ducking, and a pending play is started. Example: after onPrepared with
     * audioFocus 2 and playRequested true, the player starts at full volume, state becomes PLAYING
     * and the request is cleared.
     */
    public final void applyVolumeAndNotify() {
        if (this.audioFocus == 0) {
            if (this.state == PlaybackStateCompat.STATE_PLAYING) {
                pause();
            }
        } else {
            registerNoisyReceiver();

            if (this.mediaPlayer != null) {
                if (this.audioFocus == 1) {
                    this.mediaPlayer.setVolume(0.2f, 0.2f);
                } else {
                    this.mediaPlayer.setVolume(1.0f, 1.0f);
                }
            }

            if (this.playRequested) {
                MediaPlayer mp = this.mediaPlayer;
                if (mp != null && !mp.isPlaying()) {
                    this.mediaPlayer.start();
                    this.state = PlaybackStateCompat.STATE_PLAYING;
                }
                this.playRequested = false;
            }
        }

        if (this.listener != null) {
            ((PlaybackManager) this.listener).onStateChanged(this.state);
        }
    }

    /**
     * Milliseconds into the track, or 0 when there is no player, nothing is playing or requested,
     * or the call throws.
     */
    public int getPosition() {
        try {
            MediaPlayer mp = this.mediaPlayer;
            if (mp == null || !isActive()) return 0;
            return mp.getCurrentPosition();
        } catch (Throwable ignored) {
            return 0;
        }
    }

    /**
     * True while a play is pending as well as while the player is actually playing, so a track
     * still loading counts as active.
     */
    public boolean isActive() {
        return (this.playRequested || (this.mediaPlayer != null && this.mediaPlayer.isPlaying()));
    }

    /**
     * Only a PLAYING track is actually paused; releasePlayer(false) then lets go of the Wi-Fi lock
     * but keeps the prepared player, so a resume needs no new prepare. From any other state it
     * just records PAUSED, notifies and drops the noisy receiver.
     */
    public void pause() {
        if (this.state == PlaybackStateCompat.STATE_PLAYING) {
            if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
                this.mediaPlayer.pause();
            }
            releasePlayer(false);
        }
        this.state = PlaybackStateCompat.STATE_PAUSED;

        if (this.listener != null) {
            ((PlaybackManager) this.listener).onStateChanged(this.state);
        }

        try {
            if (this.receiverRegistered) {
                this.context.unregisterReceiver(this.noisyReceiver);
                this.receiverRegistered = false;
            }
        } catch (Throwable ignored) {}
    }

    public void play(QueueItem item) {
        // An item with an empty video id is ignored. Otherwise the lookup starts even if focus is
        // refused; with audioFocus 0 the prepared track then stays unstarted with playRequested
        // still set.
        if (TextUtils.isEmpty(item.videoId)) return;

        this.playRequested = true;
        this.stopRequested = false;

        int result = this.audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            this.audioFocus = 2;
        } else {
            this.audioFocus = 0;
        }
        registerNoisyReceiver();

        // With no current track the id is compared with an Integer, which a String never equals,
        // so the first play always counts as a change; replaying the same id keeps currentTrack
        // and passes false.
        Object currentVideoId = this.currentTrack != null ? this.currentTrack.videoId : Integer.valueOf(0);
        boolean isDifferent = !item.videoId.equals(currentVideoId);

        if (isDifferent) {
            this.currentTrack = item;
        }

        // When the flag (stored as trackChanged) is true, the task always re-prepares. When it is
        // false, a paused track with a live player is only resumed.
        MusicPlayer.StreamUrlTask urlTask = new MusicPlayer.StreamUrlTask(this, isDifferent);

        // The lookup base comes from config key "ytb_url", falling back to ServerConfig.defaultUrl
        // when the value does not start with "http".
        String ytbUrl = ServerConfig.defaultUrl;
        String configUrl = AdSetup.getStringConfig(this.context, "ytb_url", ytbUrl);
        if (!StringUtils.startsWith(configUrl, "http")) {
            configUrl = ytbUrl;
        }

        // The task gets the base URL and video id as params[0] and params[1].
        TaskRunner.execute(urlTask, new String[]{configUrl, item.videoId});
    }

    public final void registerNoisyReceiver() {
        // Registration errors are swallowed, leaving receiverRegistered false so a later call
        // tries again.
        try {
            if (!this.receiverRegistered) {
                this.context.registerReceiver(this.noisyReceiver, this.noisyFilter);
                this.receiverRegistered = true;
            }
        } catch (Throwable ignored) {}
    }

    /**
     * Always lets go of a held Wi-Fi lock; only with isFinal does it also free the MediaPlayer and
     * stop the progress task and its executor. Synchronized on this object, the same lock the
     * prepare block in StreamUrlTask holds.
     */
    public final synchronized void releasePlayer(boolean isFinal) {
        if (isFinal) {
            MediaPlayer mp = this.mediaPlayer;
            if (mp != null) {
                try {
                    mp.release();
                    this.mediaPlayer = null;
                } catch (Exception ignored) {
                    // The reference is cleared even if release() throws, so the next prepare
                    // builds a new player.
                    this.mediaPlayer = null;
                }
            }
        }

        if (isFinal) {
            try {
                if (this.progressTask != null) {
                    // cancel(false) lets a running check finish; shutdown() refuses new work, and
                    // nulling the executor makes onPrepared create a new one.
                    this.progressTask.cancel(false);
                    this.progressScheduled = false;
                }
            } catch (Exception ignored) {}

            try {
                if (this.progressExecutor != null) {
                    this.progressExecutor.shutdown();
                    this.progressScheduled = false;
                    this.progressExecutor = null;
                }
            } catch (Exception ignored) {}
        }

        try {
            WifiManager.WifiLock wl = this.wifiLock;
            if (wl != null && wl.isHeld()) {
                this.wifiLock.release();
            }
        } catch (Throwable ignored) {}
    }

    public void stop(boolean isTerminal, boolean notifyCallback) {
        // A non-terminal stop leaves stopRequested false, so a lookup already running still
        // prepares and reports. Receiver, focus and player are released either way.
        this.stopRequested = isTerminal;

        // audioFocus stays as it was if abandoning is not granted.
        if (this.audioManager.abandonAudioFocus(this) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            this.audioFocus = 0;
        }

        try {
            if (this.receiverRegistered) {
                this.context.unregisterReceiver(this.noisyReceiver);
                this.receiverRegistered = false;
            }
        } catch (Throwable ignored) {}

        // The player is released before stop() returns, so a play that follows prepares a new
        // one that this release cannot reach.
        releasePlayer(true);

        this.state = PlaybackStateCompat.STATE_STOPPED;

        if (notifyCallback && this.listener != null) {
            ((PlaybackManager) this.listener).onStateChanged(this.state);
        }
    }

    /**
     * Example: while PLAYING, AUDIOFOCUS_LOSS_TRANSIENT gives audioFocus 0 and playRequested true,
     * so applyVolumeAndNotify pauses; a later AUDIOFOCUS_GAIN gives 2 and, as the paused player is
     * kept, starts it again at full volume. A duckable loss gives 1 and only lowers the volume to
     * 0.2.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            this.audioFocus = 2;
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS ||
                focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT ||
                focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {

            this.audioFocus = (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK)
                    ? 1 : 0;

            if (this.state == PlaybackStateCompat.STATE_PLAYING && this.audioFocus == 0) {
                this.playRequested = true;
            }
        }

        applyVolumeAndNotify();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Nothing happens without a listener.
        if (this.listener == null) return;

        PlaybackManager manager = (PlaybackManager) this.listener;
        // The excluded-song check runs once: whatever the second call returns, null or not,
        // decides between skipping and stopping.
        QueueItem nextItem = manager.queue.next(manager.context, false);
        // an excluded song is passed over
        if (nextItem instanceof ExcludedSong) {
            nextItem = manager.queue.next(manager.context, false);
        }
        if (nextItem != null) {
            manager.skipToNext();
        } else {
            manager.stopPlayback(false, null);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (this.listener != null) {
            String error = "MediaPlayer error " + what + " (" + extra + ")";
            QueueItem item = this.currentTrack;
            PlaybackManager manager = (PlaybackManager) this.listener;
            manager.onPlaybackError(error, item);
        }
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        this.stopRequested = false;
        this.duration = mp.getDuration();

        // Starts the track if a play is pending and focus is held; the sleep-timer check then
        // first runs after 1 s and every 8 s after.
        applyVolumeAndNotify();

        try {
            if (!this.progressScheduled) {
                // A shut-down executor cannot take new tasks, so it is replaced.
                if (this.progressExecutor == null || this.progressExecutor.isShutdown()) {
                    this.progressExecutor = Executors.newSingleThreadScheduledExecutor();
                }
                if (!this.progressExecutor.isShutdown()) {
                    this.progressTask = this.progressExecutor.scheduleAtFixedRate(
                            new SleepTimerCheck(this), 1000L, 8000L, TimeUnit.MILLISECONDS);
                }
                this.progressScheduled = true;
            }
        } catch (Exception ignored) {}
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        // A seek finishing while BUFFERING starts playback; in any other state the current state
        // is simply reported again.
        if (this.state == PlaybackStateCompat.STATE_BUFFERING) {
            registerNoisyReceiver();
            if (this.mediaPlayer != null) {
                this.mediaPlayer.start();
                this.state = PlaybackStateCompat.STATE_PLAYING;
            }
        }

        if (this.listener != null) {
            ((PlaybackManager) this.listener).onStateChanged(this.state);
        }
    }

    /**
     * Resolves a playable URL off the main thread, prepares the player with it, and reports on the
     * main thread through onProgressUpdate. Only a weak reference is kept, so a discarded player
     * can be collected during the network call.
     */
    public static class StreamUrlTask extends AsyncTask<String, Void, Object> {
        public boolean trackChanged;
        public String errorMessage;
        public WeakReference<MusicPlayer> playerRef;
        /**
         * error and errorMessage carry the outcome from doInBackground to onProgressUpdate.
         */
        public boolean error;

        public StreamUrlTask(MusicPlayer player, boolean trackChanged) {
            this.trackChanged = trackChanged;
            this.playerRef = new WeakReference<>(player);
        }

        @Override
        public Object doInBackground(String[] params) {
            // Needs base URL and video id; anything shorter ends the task with no report.
            if (params == null || params.length < 2) return null;

            MusicPlayer p = this.playerRef.get();
            if (p == null || p.stopRequested) return null;

            Context ctx = p.context;
            String baseUrl = params[0];
            String videoId = params[1];
            String streamUrl = null;

            // The extraction status lives in ServerConfig statics, so every task starts by
            // clearing the same fields.
            ServerConfig.extractionStatus.success = false;
            ServerConfig.extractionStatus.error = null;
            ServerConfig.extractionStatus.result = null;

            boolean needsFetch = true;
            long expiry = 0L;
            try {
                if (ServerConfig.streamUrlCache.containsKey(videoId)) {
                    streamUrl = ServerConfig.streamUrlCache.get(videoId);
                }
            } catch (Throwable ignored) {}

            try {
                if (ServerConfig.streamUrlExpiry.containsKey(videoId)) {
                    Long expiryObj = ServerConfig.streamUrlExpiry.get(videoId);
                    expiry = expiryObj != null ? expiryObj : 0L;
                }
            } catch (Throwable ignored) {}

            // A cached URL is reused only when getExpiry gives it a positive value and its stored
            // expiry is still ahead; e.g. a stored expiry 60000 ms after now reuses it, one
            // already passed triggers a fetch. With no cache entry expiry stays 0 and a fetch
            // follows.
            if (ServerConfig.getExpiry(streamUrl) > 0L && expiry > 0L && System.currentTimeMillis() < expiry) {
                needsFetch = false;
            }

            if (needsFetch) {
                boolean done = AdSetup.getBooleanConfig(ctx, "YTB_EXTRACTOR", false);
                // Extraction is tried first when the YTB_EXTRACTOR flag is set or the base URL is
                // itself a YouTube address.
                if (done || StringUtils.startsWith(baseUrl, "https://www.youtube.com")) {
                    done = true;
                } else {
                    done = false;
                }

                if (done) {
                    streamUrl = ServerConfig.extractStreamUrl(ctx, "https://www.youtube.com/watch?v=" + videoId);
                    // done now means extraction produced a URL; recordExtraction gets the result
                    // whether it is empty or not.
                    done = !StringUtils.isEmpty(streamUrl);
                    ServerConfig.recordExtraction(true, videoId, streamUrl);
                } else {
                    streamUrl = null;
                }

                if (StringUtils.isEmpty(streamUrl)) {
                    String apiUrl = MathUtils.concat(baseUrl, videoId);
                    String responseText = null;

                    BufferedReader reader = null;
                    try {
                        URL url = new URL(apiUrl);
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        // Connect and read each give up after 20 s; any failure, including an HTTP
                        // error status or bad JSON, leaves responseText null.
                        conn.setReadTimeout(20000);
                        conn.setConnectTimeout(20000);
                        reader = new BufferedReader(
                                new InputStreamReader(conn.getInputStream(), Charset.forName("UTF-8")),
                                512);
                        StringBuilder sb = new StringBuilder();
                        String line;
                        // readLine drops line breaks, so the body is searched as one joined
                        // string.
                        while ((line = reader.readLine()) != null) {
                            sb.append(line);
                        }
                        if (sb.length() <= 0) {
                            responseText = null;
                        } else {
                            // the answer is either XML with a <Link> element or JSON with a "Link" field
                            int start = sb.indexOf("<Link>");
                            int end = sb.indexOf("</Link>");
                            // Example: for "<a><Link>x</Link></a>" start is 3, end is 10 and the
                            // substring from 9 to 10 gives "x". Without a well-ordered tag pair
                            // the body is read as JSON, and a missing "Link" field yields null.
                            if (start < 0 || end <= start) {
                                responseText = new JSONObject(sb.toString()).optString("Link", null);
                            } else {
                                responseText = sb.substring(start + "<Link>".length(), end);
                            }
                        }
                    } catch (Exception ignored) {
                        responseText = null;
                    } finally {
                        HttpHelper.closeQuietly(reader);
                    }

                    // done is false both when extraction was not tried and when it returned
                    // nothing, so an empty API answer is followed by an extraction attempt in
                    // either case.
                    if (!done && StringUtils.isEmpty(responseText)) {
                        responseText = ServerConfig.extractStreamUrl(ctx, "https://www.youtube.com/watch?v=" + videoId);
                        ServerConfig.recordExtraction(true, videoId, responseText);
                    }
                    streamUrl = responseText;
                }

                // Only URLs for which getExpiry yields a positive time are cached, keyed by video
                // id; failed lookups leave the cache untouched.
                expiry = ServerConfig.getExpiry(streamUrl);
                if (expiry > 0L) {
                    try {
                        ServerConfig.streamUrlCache.put(videoId, streamUrl);
                        ServerConfig.streamUrlExpiry.put(videoId, expiry);
                    } catch (Throwable ignored) {}
                }
            }

            if (TextUtils.isEmpty(streamUrl)) {
                // No URL at all is reported as an error through onProgressUpdate with the current
                // track.
                this.error = true;
                this.errorMessage = "stream url error";
                publishProgress();
            } else if (p.state == PlaybackStateCompat.STATE_PAUSED && !this.trackChanged && p.mediaPlayer != null) {
                p.applyVolumeAndNotify();
            } else {
                // Under the player's lock, so a release from stop() cannot null or free the
                // player between these steps.
                synchronized (p) {
                    p.state = PlaybackStateCompat.STATE_STOPPED;
                    // releasePlayer(false) only lets go of the Wi-Fi lock and re-enters the lock
                    // already held here; the player object is kept and reset by prepare().
                    p.releasePlayer(false);
                    try {
                        prepare(p);
                        // BUFFERING holds until onPrepared runs and, with focus and a pending
                        // play, moves it to PLAYING.
                        p.state = PlaybackStateCompat.STATE_BUFFERING;
                        p.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        p.mediaPlayer.setDataSource(streamUrl);
                        // prepareAsync returns at once; preparation completes in onPrepared, or
                        // onError on failure.
                        p.mediaPlayer.prepareAsync();

                        WifiManager.WifiLock wl = p.wifiLock;
                        if (wl != null) {
                            // The lock taken here is let go by releasePlayer, called from pause,
                            // stop and the start of the next prepare.
                            wl.acquire();
                        }

                        this.error = false;
                        this.errorMessage = null;
                        // With error false, onProgressUpdate reports p.state as it is when it
                        // runs.
                        publishProgress();
                    } catch (Exception ex) {
                        this.error = true;
                        this.errorMessage = ex.getMessage();
                        publishProgress();
                    }
                }
            }

            return null;
        }

        @Override
        public void onProgressUpdate(Void[] values) {
            MusicPlayer p = this.playerRef.get();
            if (p == null || p.listener == null || p.stopRequested) return;

            try {
                if (this.error) {
                    QueueItem item = p.currentTrack;
                    PlaybackManager manager = (PlaybackManager) p.listener;
                    manager.onPlaybackError(this.errorMessage, item);
                } else {
                    PlaybackManager manager = (PlaybackManager) p.listener;
                    manager.onStateChanged(p.state);
                }
            } catch (Throwable ignored) {}
        }
    }
}
