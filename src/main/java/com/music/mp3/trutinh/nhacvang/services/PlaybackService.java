/*
 * Runs music playback in a long-lived service: onCreate builds a PlaybackManager around a
 * MusicPlayer, wires its callback into a media session, publishes the session token and creates
 * the notification manager. Commands arrive as EventBus ActionEvents or as start intents, which
 * onStartCommand forwards to the same handler. Each start command arms a ten-second check that
 * stops the service unless the player is playing or paused, and reaching STATE_PLAYING cancels
 * that check. Entering playing also starts a background report of the current track to a server,
 * deduplicated through pendingTracks. The static foregroundStarted flag is shared with
 * MediaNotificationManager so startForeground runs once per foreground period.
 */
package com.music.mp3.trutinh.nhacvang.services;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.core.content.ContextCompat;
import androidx.media.MediaBrowserServiceCompat;
import androidx.media.session.MediaButtonReceiver;

import com.music.mp3.trutinh.nhacvang.ui.activity.BaseActivity;
import com.music.mp3.trutinh.nhacvang.ui.activity.FadeInMusicActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import unnamed.ActionEvent;
import unnamed.AdController;
import unnamed.MusicPlayer;
import unnamed.PlaybackInfo;
import unnamed.PlaybackManager;
import unnamed.Playback;
import unnamed.ServerConfig;
import unnamed.StringUtils;

/**
 * Media browser service that owns the media session and keeps playback in the
 * foreground with a media notification.
 */
public class PlaybackService extends MediaBrowserServiceCompat implements PlaybackManager.PlaybackCallback {

    /**
     * Created in onCreate; supplies the player read by the handler and the session callbacks.
     */
    public volatile PlaybackManager playbackManager;
    public volatile MediaSessionCompat mediaSession;

    /**
     * Static, so it is shared by every instance of the service; onDestroy resets it so a recreated
     * service registers again.
     */
    public static boolean eventBusRegistered;

    public volatile MediaNotificationManager notificationManager;
    /**
     * True after startForeground and false after stopForegroundService or onDestroy; both this
     * class and MediaNotificationManager check it before calling startForeground.
     */
    public static boolean foregroundStarted = false;

    /**
     * Created during field initialisation, so it uses the looper of the thread constructing the
     * service.
     */
    public final MessageHandler handler = new MessageHandler(this);
    /**
     * Holds the service weakly so a delayed message still in the queue does not keep a destroyed
     * service reachable.
     */
    public static class MessageHandler extends Handler {

        public final WeakReference<PlaybackService> serviceRef;

        public MessageHandler(PlaybackService service) {
            this.serviceRef = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {

            PlaybackService service = serviceRef.get();
            if (service == null) {
                return;
            }

            // Any message triggers the check; its contents are not read.
            MusicPlayer player = service.playbackManager.player;
            if (player == null) {
                return;
            }

            // Leave the foreground and stop the service unless the player is playing or paused
            if (player.state != PlaybackStateCompat.STATE_PAUSED && player.state != PlaybackStateCompat.STATE_PLAYING) {
                service.stopForegroundService(true);
                // A client that is still bound keeps the service alive after stopSelf.
                service.stopSelf();
            }
        }
    }

    /**
     * Registered for headset plug broadcasts in onCreate and unregistered in onDestroy; its
     * handler takes no action.
     */
    public final BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    };

    /**
     * Reused by onStartCommand to pass intent actions into onMessageEvent without allocating a new
     * event each time.
     */
    public final ActionEvent actionEvent = new ActionEvent();

    /**
     * EventBus throws if the same subscriber registers twice, so the static flag guards the call;
     * on any failure the flag stays false and the next call tries again.
     */
    public final void registerEventBus() {
        try {
            if (!eventBusRegistered) {
                EventBus.getDefault().register(this);
                eventBusRegistered = true;
            }
        } catch (Throwable ex) {
            eventBusRegistered = false;
        }
    }

    /**
     * Delivered on the main thread. Pause and stop are skipped while there is no playback manager,
     * and start acts only when the service is not yet in the foreground.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final ActionEvent event) {

        if (event == null || event.action == null) {
            return;
        }

        try {
            if ("com.music.mp3.trutinh.nhacvang.ACTION_PAUSE_CMD".equals(event.action)) {

                if (playbackManager != null) {
                    playbackManager.handlePauseRequest();
                }

            } else if ("com.music.mp3.trutinh.nhacvang.ACTION_STOP_CMD".equals(event.action)) {

                if (playbackManager != null) {
                    // Passes false and null, while onDestroy passes true for the same request.
                    playbackManager.handleStopRequest(false, null);
                }

            } else if ("com.music.mp3.trutinh.nhacvang.ACTION_START_CMD".equals(event.action)) {

                if (!foregroundStarted) {
                    startPlaybackNotification();
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Posts the pause command on the EventBus; only when post itself throws does it start the
     * service with the same action, which onStartCommand routes back into onMessageEvent.
     */
    public static void sendPauseCommand(final Context context) {

        try {
            EventBus.getDefault().post(new ActionEvent("com.music.mp3.trutinh.nhacvang.ACTION_PAUSE_CMD"));

        } catch (Throwable ignored) {
            if (context != null) {
                Intent intent = new Intent(context, PlaybackService.class);
                intent.setAction("com.music.mp3.trutinh.nhacvang.ACTION_PAUSE_CMD");
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        ContextCompat.startForegroundService(context, intent);
                    } else {
                        context.startService(intent);
                    }

                } catch (Throwable ignored2) {
                }
            }
        }
    }

    public final StatusReporter statusReporter = new StatusReporter();

    /**
     * Track ids with a report running or accepted by the server, guarded by synchronizing on the
     * list itself. An id is removed only when its report fails, so an accepted track is not
     * reported again until onDestroy clears the list.
     */
    public final List<String> pendingTracks = new ArrayList<>();

    /**
     * Sends one track's status report off the main thread; startStatusReport gives each thread its
     * own instance.
     */
    public class StatusReporter implements Runnable {

        public String trackId;
        public String signature;

        /**
         * Maps the reply to a number: an empty reply gives -1, a reply that is not JSON or has no
         * status gives 0, otherwise the status value, so {"status":1} gives 1.
         */
        public final int parseStatus(final String result) {

            int status = 0;

            if (StringUtils.isEmpty(result)) {
                status = -1;

            } else {
                try {
                    final JSONObject json = new JSONObject(result);
                    status = json.optInt("status", 0);
                } catch (final Throwable ignored) {
                }
            }

            return status;
        }

        @Override
        public synchronized void run() {

            // The body sent is the track id and signature joined by @, so track "t1" with
            // signature "s9" gives "t1@s9".
            final String key = this.trackId + "@" + this.signature;

            final String postUrl = ServerConfig.baseUrl + "/?v="
                    + this.trackId + "&pkg=com.music.mp3.trutinh.nhacvang";

            // A network call, which is why the report runs on its own thread.
            final String result = AdController.HttpHelper.post(postUrl, key);

            int status = this.parseStatus(result);

            // Retry once when the server gave no answer
            if (status == -1) {
                try {
                    Thread.sleep(1000);
                    final String retryResult = AdController.HttpHelper.post(postUrl, key);
                    status = this.parseStatus(retryResult);
                } catch (final Throwable ignored) {
                }
            }

            // Status 0 or below, including -1 after the retry, counts as failure and frees the id,
            // so the track is reported again the next time it starts playing; a positive status
            // keeps the id in the list.
            if (status <= 0) {
                synchronized (pendingTracks) {
                    try {
                        PlaybackService.this.pendingTracks.remove(this.trackId);
                    } catch (final Throwable ignored) {
                    }
                }
            }
        }
    }

    public final void startStatusReport() {

        final boolean enabled;
        final String trackId;
        final String signature;

        PlaybackInfo info = ServerConfig.playbackInfo;
        // The three fields are copied under the object's lock so they come from one consistent
        // update; a null playbackInfo throws here, and updatePlaybackState catches it.
        synchronized (info) {
            enabled = info.enabled;
            trackId = info.trackId;
            signature = info.signature;
        }

        // Reports only when enabled with a non-empty id and signature, and only once per id while
        // that id is in pendingTracks.
        if (enabled && !StringUtils.isEmpty(trackId) && !StringUtils.isEmpty(signature)) {
            synchronized (pendingTracks) {
                if (!pendingTracks.contains(trackId)) {
                    pendingTracks.add(trackId);
                    // Each report gets its own reporter, so a later track cannot overwrite the
                    // fields before this thread reads them.
                    StatusReporter reporter = new StatusReporter();
                    reporter.trackId = trackId;
                    reporter.signature = signature;
                    new Thread(reporter).start();
                }
            }
        }
    }

    public void updatePlaybackState(PlaybackStateCompat state) {

        // A null state throws on getState inside this block and is only logged.
        try {
            if (mediaSession != null) {
                mediaSession.setPlaybackState(state);
            }

            if (state.getState() == PlaybackStateCompat.STATE_PLAYING) {
                // Entering playing cancels the ten-second check armed by onStartCommand, so the
                // service is not stopped while music plays.
                handler.removeCallbacksAndMessages(null);
                startStatusReport();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prefers the full media notification; while the notification manager does not exist yet it
     * posts the static starting notification, still honouring the shared foreground flag.
     */
    public void startPlaybackNotification() {
        try {
            if (notificationManager != null) {
                notificationManager.startForegroundNotification();
            } else {
                final Notification newNotification = MediaNotificationManager.createStartingNotification(getApplicationContext());

                if (newNotification != null) {

                    if (!foregroundStarted) {

                        startForeground(911, newNotification);
                        foregroundStarted = true;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Clearing the flag lets the next start call startForeground again.
     */
    public void stopForegroundService(final boolean removeNotification) {
        stopForeground(removeNotification);
        foregroundStarted = false;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The playback manager must exist before the session because the session takes its
        // callback.
        playbackManager = new PlaybackManager(this.getApplicationContext(), this, new MusicPlayer(this));
        ComponentName mediaButtonReceiver = new ComponentName(getApplicationContext(), MediaButtonReceiver.class);
        mediaSession = new MediaSessionCompat(this, "bolero_music", mediaButtonReceiver, null);

        // Session callbacks are handled by the playback manager
        mediaSession.setCallback(this.playbackManager.mediaSessionCallback, null);

        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);

        Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        mediaButtonIntent.setClass(this, MediaButtonReceiver.class);
        mediaSession.setMediaButtonReceiver(PendingIntent.getBroadcast(this, 0, mediaButtonIntent, 0));

        // setSessionToken may be called only once per service; these checks report a null token or
        // a second call as exceptions before it.
        MediaSessionCompat.Token token = mediaSession.getSessionToken();
        if (token == null) {
            throw new IllegalArgumentException("Session token may not be null");
        }
        if (getSessionToken() != null) {
            throw new IllegalStateException("The session token has already been set");
        }
        // The token must be set before MediaNotificationManager is constructed, since its
        // constructor reads getSessionToken to bind a controller.
        setSessionToken(token);

        this.playbackManager.initialize(null);

        notificationManager = new MediaNotificationManager(this);

        IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(headsetReceiver, filter);

        // Registered last, so events reaching onMessageEvent find the playback manager and
        // notification manager already in place.
        this.registerEventBus();
    }

    @Override
    public void onDestroy() {

        // Reset first so nothing later in teardown treats the service as still in the foreground.
        foregroundStarted = false;

        // Service is being killed, so make sure we release our resources
        playbackManager.handleStopRequest(true, null);
        // The notification manager removes its controller callback and receiver before the session
        // it watches is released below.
        notificationManager.stopNotification();

        mediaSession.release();

        pendingTracks.clear();
        // Drops any pending ten-second check so it cannot run after destruction.
        handler.removeCallbacksAndMessages(null);

        unregisterReceiver(headsetReceiver);

        try {
            // The flag is cleared before unregistering so it ends up false even if unregister
            // throws.
            eventBusRegistered = false;
            EventBus.getDefault().unregister(this);
        } catch (final Throwable ex) {
            eventBusRegistered = false;
        }

        BaseActivity.saveRotateDegrees(this.getBaseContext(), 0.0f);

        super.onDestroy();
    }

    @Override
    public BrowserRoot onGetRoot(String clientPackageName, int clientUid, Bundle rootHints) {
        // Accept only callers whose uid owns the given package name.
        BrowserRoot root = null;
        boolean callerOwnsPackage = false;
        if (clientPackageName != null) {
            String[] packages = getPackageManager().getPackagesForUid(clientUid);
            // A caller gets the real root only if its uid owns the package name it gives; for
            // example, a uid owning "a" and "b" that passes "b" matches. Every other caller still
            // connects but gets the empty root, so this method never returns null.
            for (String pkg : packages) {
                if (pkg.equals(clientPackageName)) {
                    callerOwnsPackage = true;
                    break;
                }
            }
        }

        if (callerOwnsPackage) {
            root = new BrowserRoot("__ROOT__", null);
        }

        if (root == null) {
            // If the root is rejected, return a BrowserRoot instance with an empty root.
            root = new BrowserRoot("__EMPTY_ROOT__", null);
        }

        return root;
    }

    @Override
    public void onLoadChildren(final String parentId, final Result<List<MediaBrowserCompat.MediaItem>> result) {

        // Browsing not allowed
        final List<MediaBrowserCompat.MediaItem> items = new ArrayList<>();

        try {
            // Every parentId gets the same empty list, and a failure while sending it is ignored.
            result.sendResult(items);

        } catch (Exception ignored) {
        }
    }

    @Override
    public int onStartCommand(Intent startIntent, int flags, int startId) {
        // A media button goes to the session; any other action is handled like an EventBus event
        // through the reused actionEvent, whose action is cleared afterwards. START_STICKY can
        // redeliver a null intent after a restart, which the null check covers.
        super.onStartCommand(startIntent, flags, startId);
        if (startIntent != null) {
            String action = startIntent.getAction();
            if (action != null && !Intent.ACTION_MEDIA_BUTTON.equals(action)) {
                actionEvent.action = action;
                this.onMessageEvent(actionEvent);
                actionEvent.action = null;
            } else {
                MediaSessionCompat session = this.mediaSession;
                if (session != null) {
                    MediaButtonReceiver.handleIntent(session, startIntent);
                }
            }
        }

        // Check again in 10 seconds whether the service is still needed
        handler.removeCallbacksAndMessages(null);
        // Each start command restarts the countdown: with a command at 0 s and a stopped player at
        // 10 s, the handler leaves the foreground and stops the service, while a playing or paused
        // player keeps it running with no further check scheduled.
        handler.sendEmptyMessageDelayed(0, TimeUnit.SECONDS.toMillis(10));

        // Retries EventBus registration in case an earlier attempt failed or onDestroy undid it.
        this.registerEventBus();

        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {

        // When the task is removed and the player is not active, the foreground is left and the
        // notification removed; the service itself is not stopped here.
        if (!((MusicPlayer) playbackManager.player).isActive()) {
            stopForegroundService(true);
        }

        // Relaunch the app shortly after the task is removed on pre-Lollipop devices
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Intent relaunchIntent = new Intent(getApplicationContext(), FadeInMusicActivity.class);
            relaunchIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent relaunchPendingIntent = PendingIntent.getActivity(getApplicationContext(),
                    1, relaunchIntent,
                    PendingIntent.FLAG_ONE_SHOT);
            AlarmManager alarmService = (AlarmManager) this.getApplicationContext().getSystemService(ALARM_SERVICE);
            if (alarmService != null) {
                // ELAPSED_REALTIME fires 500 ms later without waking the device, and FLAG_ONE_SHOT
                // lets the PendingIntent be used only once.
                alarmService.set(
                        AlarmManager.ELAPSED_REALTIME,
                        SystemClock.elapsedRealtime() +
                                500,
                        relaunchPendingIntent);
            }
        }
        super.onTaskRemoved(rootIntent);
    }
}
