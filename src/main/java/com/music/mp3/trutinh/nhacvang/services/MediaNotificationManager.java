/*
 * Turns the media session's state into a foreground media notification and turns taps on that
 * notification back into transport commands. The constructor binds a controller to the service's
 * session token and creates five broadcast PendingIntents, one per button action, which onReceive
 * maps to pause, play, skip and leaving the foreground. startForegroundNotification registers the
 * controller callback and this receiver once, guarded by registered, then starts the foreground
 * with notification id 911. From then on the callback caches metadata and playback state and
 * reposts id 911 on each relevant state change. stopNotification undoes the registration, and the
 * static PlaybackService.foregroundStarted flag is shared with the service so startForeground runs
 * once per foreground period.
 */
package com.music.mp3.trutinh.nhacvang.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.media.app.NotificationCompat.MediaStyle;

import com.music.mp3.trutinh.nhacvang.R;
import com.music.mp3.trutinh.nhacvang.ui.MainActivity;
import com.music.mp3.trutinh.nhacvang.ui.activity.NowPlayingActivity;

import unnamed.AppConfig;

public class MediaNotificationManager extends BroadcastReceiver {

    public static final int defaultCode = 0;

    /**
     * Owning service; it supplies the session token, resources, receiver registration and the
     * foreground calls.
     */
    public final PlaybackService service;

    /**
     * Token of the session the controller is bound to; updateMediaController compares it with the
     * service's current token to detect a new session.
     */
    public MediaSessionCompat.Token sessionToken;
    public MediaControllerCompat mediaController;
    /**
     * Taken from mediaController when a controller is created and used by onReceive to send the
     * button commands.
     */
    public MediaControllerCompat.TransportControls transportControls;

    /**
     * Last state and metadata seen, filled in on first registration and then kept current by
     * mediaCallback; buildNotification returns null while either is null.
     */
    public PlaybackStateCompat playbackState;
    public MediaMetadataCompat metadata;
    public final NotificationManager notificationManager;

    /**
     * Each fires a broadcast with one of the five package-restricted actions that
     * startForegroundNotification registers this receiver for.
     */
    public final PendingIntent pauseIntent;
    public final PendingIntent playIntent;
    public final PendingIntent prevIntent;
    public final PendingIntent nextIntent;
    public final PendingIntent stopIntent;

    /**
     * Shown as the notification's large icon; stopNotification recycles and clears it, after which
     * buildNotification leaves the large icon out.
     */
    public Bitmap largeIcon;

    /**
     * True between startForegroundNotification and stopNotification; it prevents registering the
     * receiver and callback twice and tells updateMediaController whether a new controller should
     * get the callback.
     */
    public boolean registered = false;

    public MediaNotificationManager(PlaybackService service) {
        this.service = service;

        if (largeIcon == null) {
            try {
                // Catching Throwable also covers errors such as running out of memory while
                // decoding.
                largeIcon = BitmapFactory.decodeResource(service.getResources(), R.mipmap.ic_launcher);
            } catch (Throwable e) {
                // the notification is built without a large icon
            }
        }
        // Runs while registered is still false, so it only binds the controller without adding the
        // callback; a controller is made only if the service already has a session token.
        updateMediaController();

        notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);

        // Initialize the PendingIntents
        String pkg = service.getPackageName();
        // Intents with different actions do not match each other, so the shared request code 100
        // does not make them replace one another; FLAG_CANCEL_CURRENT discards any earlier
        // PendingIntent for the same action, and setPackage limits the broadcast to this app.
        pauseIntent = PendingIntent.getBroadcast(service, 100,
                new Intent("com.music.mp3.trutinh.nhacvang.pause").setPackage(pkg),
                PendingIntent.FLAG_CANCEL_CURRENT);
        playIntent = PendingIntent.getBroadcast(service, 100,
                new Intent("com.music.mp3.trutinh.nhacvang.play").setPackage(pkg),
                PendingIntent.FLAG_CANCEL_CURRENT);
        prevIntent = PendingIntent.getBroadcast(service, 100,
                new Intent("com.music.mp3.trutinh.nhacvang.prev").setPackage(pkg),
                PendingIntent.FLAG_CANCEL_CURRENT);
        nextIntent = PendingIntent.getBroadcast(service, 100,
                new Intent("com.music.mp3.trutinh.nhacvang.next").setPackage(pkg),
                PendingIntent.FLAG_CANCEL_CURRENT);
        stopIntent = PendingIntent.getBroadcast(service, 100,
                new Intent("com.music.mp3.trutinh.nhacvang.stop").setPackage(pkg),
                PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * Builds a placeholder notification without needing an instance, for when the service must
     * enter the foreground before a manager exists. On API 26 and up it also creates the default
     * channel if missing, because a notification posted to a channel that does not exist is not
     * shown.
     */
    public static Notification createStartingNotification(Context context) {
        // 服务启动时，通知。
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "default_notification_channel_id");
        mBuilder.setOnlyAlertOnce(true);
        mBuilder.setShowWhen(false);
        mBuilder.setSmallIcon(R.drawable.ic_default_song);
        Intent playerIntent = new Intent(context, MainActivity.class);
        // Single top reuses a MainActivity already at the top of the stack instead of stacking a
        // new one.
        playerIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        //本次从通知打开应用
        playerIntent.putExtra("from_notification", true);
        mBuilder.setContentIntent(PendingIntent.getActivity(context, 1001, playerIntent, PendingIntent.FLAG_CANCEL_CURRENT));
        mBuilder.setContentTitle(context.getString(R.string.app_name));
        mBuilder.setContentText("Media Player is starting");
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Low importance with sound and vibration off keeps the notification silent on every
        // update.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager != null && manager.getNotificationChannel("default_notification_channel_id") == null) {
            // The user-visible name of the channel.
            CharSequence name = "Media Player";
            NotificationChannel notificationChannel = new NotificationChannel("default_notification_channel_id", name, NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setSound(null, null);
            notificationChannel.enableVibration(false);
            notificationChannel.setShowBadge(true);
            // Set whether notifications posted to this channel appear on the lockscreen or not
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            manager.createNotificationChannel(notificationChannel);
        }
        return mBuilder.build();
    }

    public final void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null && notificationManager.getNotificationChannel("default_notification_channel_id") == null) {
            // The user-visible name of the channel.
            CharSequence name = "Media Player";
            NotificationChannel notificationChannel = new NotificationChannel("default_notification_channel_id", name, NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setSound(null, null);
            notificationChannel.enableVibration(false);
            notificationChannel.setShowBadge(true);
            // Set whether notifications posted to this channel appear on the lockscreen or not
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    /**
     * Creates the {@link PendingIntent} that opens the now playing screen.
     */
    public final PendingIntent createContentIntent() {
        Intent openUI = new Intent(service, NowPlayingActivity.class);
        openUI.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        //本次从通知打开应用
        openUI.putExtra("from_notification", true);
        // Request code 100 with FLAG_CANCEL_CURRENT replaces the previous content intent each time
        // a notification is built.
        return PendingIntent.getActivity(service, 100, openUI, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    public final Notification buildNotification() {
        Notification notification = null;
        // Without all three inputs no media-style notification is built;
        // startForegroundNotification then uses its placeholder and the callback skips the update.
        if (metadata == null || playbackState == null || sessionToken == null) {
            return null;
        }
        NotificationCompat.Builder notificationBuilder = null;
        try {
            notificationBuilder = new NotificationCompat.Builder(service, "default_notification_channel_id");
            // Buffering counts as playing, so the middle button shows pause while a track loads.
            final boolean isPlaying = playbackState.getState() == PlaybackStateCompat.STATE_PLAYING || playbackState.getState() == PlaybackStateCompat.STATE_BUFFERING;

            // Actions are added in the order previous, play or pause, next, giving indices 0, 1
            // and 2 as used by setShowActionsInCompactView below.
            notificationBuilder.addAction(R.drawable.ic_skip_previous_white_24dp, service.getString(R.string.label_previous),
                    prevIntent);
            if (playbackState.getState() == PlaybackStateCompat.STATE_PLAYING || playbackState.getState() == PlaybackStateCompat.STATE_BUFFERING) {
                notificationBuilder.addAction(R.drawable.ic_pause_white_36dp,
                        service.getString(R.string.label_pause), pauseIntent);
            } else {
                notificationBuilder.addAction(R.drawable.ic_play_arrow_white_36dp,
                        service.getString(R.string.label_play), playIntent);
            }
            notificationBuilder.addAction(R.drawable.ic_skip_next_white_24dp, service.getString(R.string.label_next),
                    nextIntent);

            MediaStyle mediaStyle = new MediaStyle();
            mediaStyle.setMediaSession(sessionToken);
            mediaStyle.setShowActionsInCompactView(0, 1, 2);
            boolean showCancelButton = !isPlaying;
            // The cancel button is only configured on versions before Lollipop, where it is shown
            // only while not playing; the stop intent is set as the cancel intent on every
            // version.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                mediaStyle.setShowCancelButton(showCancelButton);
            }
            mediaStyle.setCancelButtonIntent(stopIntent);
            // Assigning the style links it back to the builder.
            notificationBuilder.setStyle(mediaStyle);

            notificationBuilder.setShowWhen(false);
            notificationBuilder.setSmallIcon(R.drawable.ic_default_song);

            String iconForceArt = metadata.getString(MediaMetadataCompat.METADATA_KEY_ART_URI);
            try {
                if (AppConfig.useArtwork) {
                    TextUtils.isEmpty(iconForceArt);
                }
            } catch (Throwable e) {
                System.gc();
            }
            // Reading the field once into a local means the null check, the recycled check and the
            // use all apply to the same bitmap.
            Bitmap artBitmap = this.largeIcon;
            notificationBuilder.setLargeIcon(artBitmap != null && !artBitmap.isRecycled() ? artBitmap : null);
            notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            //点击通知栏行为，传值
            notificationBuilder.setContentIntent(createContentIntent());
            // Title and genre from the cached metadata become the two text lines; a missing key
            // gives null text.
            notificationBuilder.setContentTitle(metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE));
            notificationBuilder.setContentText(metadata.getString(MediaMetadataCompat.METADATA_KEY_GENRE));

            // Only STATE_PLAYING makes the notification non-dismissable; buffering and paused
            // leave it swipeable.
            notificationBuilder.setOngoing(
                    playbackState.getState() == PlaybackStateCompat.STATE_PLAYING);

            // Channel creation is repeated here so the channel exists on API 26 and up before the
            // notification is posted.
            createNotificationChannel();
            notification = notificationBuilder.build();
        } catch (Throwable e) {
            notification = null;
        }
        return notification;
    }

    public void startForegroundNotification() {
        // On the first call after a stop, the current metadata and state are copied in because the
        // callback only reports later changes.
        if (!registered) {
            if (null != mediaController) {
                metadata = mediaController.getMetadata();
                playbackState = mediaController.getPlaybackState();

                mediaController.registerCallback(mediaCallback);
            }
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.music.mp3.trutinh.nhacvang.next");
            filter.addAction("com.music.mp3.trutinh.nhacvang.pause");
            filter.addAction("com.music.mp3.trutinh.nhacvang.play");
            filter.addAction("com.music.mp3.trutinh.nhacvang.prev");
            filter.addAction("com.music.mp3.trutinh.nhacvang.stop");
            // Receives the five action broadcasts sent by the notification buttons.
            service.registerReceiver(this, filter);
            registered = true;
        }

        // If the session has no metadata or state yet, a generic placeholder is used so
        // startForeground still gets a notification.
        Notification notification = buildNotification();
        if (notification == null) {
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(service, "default_notification_channel_id");
            mBuilder.setOnlyAlertOnce(true);
            mBuilder.setShowWhen(false);
            mBuilder.setSmallIcon(R.drawable.ic_default_song);
            mBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            //点击通知栏行为，传值
            mBuilder.setContentIntent(createContentIntent());
            mBuilder.setContentTitle(service.getString(R.string.app_name));
            mBuilder.setContentText("Media Player is starting");
            createNotificationChannel();
            notification = mBuilder.build();
        }

        // The flag makes startForeground run once per foreground period until
        // stopForegroundService resets it; later updates use notify with the same id 911, which
        // replaces this notification.
        if (!PlaybackService.foregroundStarted) {
            service.startForeground(911, notification);
            PlaybackService.foregroundStarted = true;
        }
    }

    public void stopNotification() {
        // Unregistering only while registered keeps repeated stops from unregistering twice.
        if (registered) {
            registered = false;
            if (mediaController != null) {
                mediaController.unregisterCallback(mediaCallback);
            }
            try {
                // unregisterReceiver throws IllegalArgumentException when this receiver is not
                // registered, and in that case the cancel call below is skipped as well.
                service.unregisterReceiver(this);
                if (null != notificationManager) {
                    notificationManager.cancel(911);
                }
            } catch (IllegalArgumentException ex) {
                // ignore if the receiver is not registered.
            }
        }
        // Runs on every call, even when nothing was registered, and also clears the shared
        // foreground flag.
        service.stopForegroundService(true);

        // The bitmap is freed and the field cleared, so notifications built afterwards have no
        // large icon.
        if (largeIcon != null && !largeIcon.isRecycled()) {
            largeIcon.recycle();
            largeIcon = null;
        }
    }

    /**
     * Keeps the cached metadata and state current and reacts to state changes while it is
     * registered.
     */
    public final MediaControllerCompat.Callback mediaCallback = new MediaControllerCompat.Callback() {
        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            // Only cached; the visible notification picks it up on the next playback state change.
            MediaNotificationManager.this.metadata = metadata;
        }

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            try {
                playbackState = state;
                // Stopped or none tears everything down; playing, buffering, error and paused
                // repost the notification under id 911; any other state is stored but not shown.
                switch (state.getState()) {
                    case PlaybackStateCompat.STATE_STOPPED:
                    case PlaybackStateCompat.STATE_NONE:
                        stopNotification();
                        break;
                    case PlaybackStateCompat.STATE_PLAYING:
                    case PlaybackStateCompat.STATE_BUFFERING:
                    case PlaybackStateCompat.STATE_ERROR:
                    case PlaybackStateCompat.STATE_PAUSED:
                        Notification notification = buildNotification();
                        if (notification != null && notificationManager != null) {
                            notificationManager.notify(911, notification);
                        }
                        break;
                }
            } catch (Exception ex) {
                // ignore UI exceptions
            }
        }

        @Override
        public void onSessionDestroyed() {
            // Rebinds to whatever session token the service now reports.
            updateMediaController();
        }
    };

    public final void updateMediaController() {
        MediaSessionCompat.Token token = service.getSessionToken();
        // Proceeds only when the token differs: null to non-null, or non-null to a different or
        // null token. For example, both null leaves everything unchanged, while a first non-null
        // token creates the controller.
        if ((sessionToken == null && token != null)
                || (sessionToken != null && !sessionToken.equals(token))) {
            if (mediaController != null) {
                // The old controller's callback is removed first so the callback never stays
                // registered on a controller that is being replaced.
                mediaController.unregisterCallback(mediaCallback);
            }
            sessionToken = token;

            if (sessionToken != null) {
                try {
                    mediaController = new MediaControllerCompat(service, sessionToken);
                    transportControls = mediaController.getTransportControls();
                    // The callback is added only while registered, keeping it paired with the
                    // receiver registration that stopNotification undoes.
                    if (registered) {
                        mediaController.registerCallback(mediaCallback);
                    }
                } catch (Exception ex) {
                    // A failed connection leaves no controller.
                    mediaController = null;
                }
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Actions come from the notification PendingIntents created in the constructor.
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        switch (action) {
            case "com.music.mp3.trutinh.nhacvang.pause":
                transportControls.pause();
                break;
            case "com.music.mp3.trutinh.nhacvang.play":
                transportControls.play();
                break;
            case "com.music.mp3.trutinh.nhacvang.next":
                transportControls.skipToNext();
                break;
            case "com.music.mp3.trutinh.nhacvang.prev":
                transportControls.skipToPrevious();
                break;
            case "com.music.mp3.trutinh.nhacvang.stop":
                // Stop only leaves the foreground and removes the notification; it sends no stop
                // or pause to the session.
                service.stopForegroundService(true);
                break;
        }
    }
}
