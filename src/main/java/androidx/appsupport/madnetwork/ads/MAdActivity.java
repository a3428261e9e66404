/*
 * Shows a full-screen interstitial ad built from the NativeMAdDetails parcel passed in the
 * launching Intent, then reports shown, clicked and closed events to the shared
 * AppOpenAd.callbacks object. onCreate picks a layout: a simple icon-and-text layout when the ad
 * image is not available, otherwise one of two image layouts chosen at random. The second of these
 * may also play the ad video muted through ExoPlayer. A countdown posted on the main-thread
 * handler hides the close button for the first few seconds. Clicking the ad opens its link and
 * arms pendingReturn, so that the next onResume closes the screen through onBackPressed.
 */
package androidx.appsupport.madnetwork.ads;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appsupport.madnetwork.model.NativeMAdDetails;
import androidx.appsupport.madnetwork.widget.NativeAdView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.util.Util;

import java.util.List;
import java.util.Objects;
import java.util.Random;

import unnamed.AppOpenAd;
import unnamed.DataSourceFactory;
import unnamed.DrmSessionManagerProvider;
import unnamed.ExtractorsFactory;
import unnamed.HttpHelper;
import unnamed.ImageLoader;
import unnamed.Layouts;
import unnamed.PlayerApi;
import unnamed.PlayerFactory;
import unnamed.PlayerListenerDefaults;
import unnamed.StringUtils;
import unnamed.VideoPlayer;
import unnamed.ViewIds;

public class MAdActivity extends AppCompatActivity {

    // "Skip ad" UI
    // 倒计时秒数，默认 3 秒，可由 Intent 的 "delay" 参数指定
    public int countdownSeconds = 3;
    /**
     * Shows the remaining seconds until countdownTask reaches zero, then is hidden and backButton
     * takes its place.
     */
    public TextView skipAdText;
    /**
     * Kept GONE until the countdown ends, and backClickListener also ignores taps while
     * countdownSeconds is positive.
     */
    public View backButton;
    /**
     * Stays null in the simple layout, so every later use of it is null-checked.
     */
    public ImageView adImage;
    /**
     * Container for the video; it is made visible only when a video is actually set up, and
     * otherwise it is hidden in favour of adImage.
     */
    public View childPlayerView;
    /**
     * While this button is visible, tapping it mutes the player and swaps in volumeOffButton; the
     * two buttons are shown alternately.
     */
    public View volumeUpButton;
    public View volumeOffButton;
    public PlayerView playerView;
    /**
     * Created at most once, in onCreate and only on the video path, then released and set to null
     * in onDestroy; each of the other uses checks it for null first.
     */
    public VideoPlayer player;

    // 广告内容
    public NativeMAdDetails adDetails;

    /**
     * Closes the screen only once the countdown has run out, which guards against taps while the
     * button is still counting.
     */
    public final View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (countdownSeconds <= 0) {
                onBackPressed();
            }
        }
    };
    /**
     * Opens the ad link and arms pendingReturn so that onResume closes the ad when the user comes
     * back. If openLink throws, neither flag is set and no click is reported.
     */
    public final View.OnClickListener adClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                NativeAdView.openLink(MAdActivity.this, adDetails.link);
                pendingReturn = true;
                adClicked = true;
                // The click callback is posted rather than called directly, so it runs on the main
                // looper after this click handler returns.
                handler.post(clickTask);
            } catch (Throwable ignored) {
            }
        }
    };

    /**
     * Every Runnable in this class is posted here, so all of them run on the main thread, one at a
     * time.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    // 广告是否被点击过
    public static boolean adClicked = false;
    // 返回键被点击，关闭界面
    public static boolean closing = false;
    // 返回广告页面时，关闭广告
    public boolean pendingReturn = false;

    /**
     * Ticks once a second, re-posting itself until the count reaches zero.
     */
    public final Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            try {
                // The value is decremented before the test. With delay 3, the label shows "3",
                // then "2" after 1 s, "1" after 2 s, and at 3 s it reaches 0, so the close button
                // appears. A delay of 0 or less still waits one tick and then shows the button at
                // 1 s.
                if (--countdownSeconds <= 0) {
                    skipAdText.setVisibility(View.GONE);
                    backButton.setVisibility(View.VISIBLE);
                } else {
                    skipAdText.setText(String.valueOf(countdownSeconds));
                    handler.postDelayed(this, 1000L); // 1 second
                }
            } catch (Throwable ignored) {
            }
        }
    };

    /**
     * Reports the close while holding the lock of the shared callbacks object, so the call is
     * serialised with any other code that locks the same object; exceptions from the callback are
     * swallowed.
     */
    public final Runnable backTask = new Runnable() {
        @Override
        public void run() {
            final AppOpenAd.Callbacks adEvent = AppOpenAd.callbacks;
            synchronized (adEvent) {
                try {
                    adEvent.onAdClosed();
                } catch (Throwable ignored) {
                }
            }
        }
    };

    /**
     * Reports a click under the same lock as backTask, posted from adClickListener after the link
     * is opened.
     */
    public final Runnable clickTask = new Runnable() {
        @Override
        public void run() {
            final AppOpenAd.Callbacks adEvent = AppOpenAd.callbacks;
            synchronized (adEvent) {
                try {
                    adEvent.onAdClicked();
                } catch (Throwable ignored) {
                }
            }
        }
    };

    // 检查展示回调
    public final Runnable initTask = new Runnable() {
        @Override
        public void run() {
            // The listener is read while the lock is held; when it is null, no shown event is
            // reported.
            final AppOpenAd.Callbacks adEvent = AppOpenAd.callbacks;
            synchronized (adEvent) {
                try {
                    final AppOpenAd.Listener action = adEvent.listener;
                    if (action != null) {
                        action.onAdShown();
                    }
                } catch (Throwable ignored) {
                }
            }
        }
    };

    /**
     * Switches from video to the static image. It is called on a player error or when video setup
     * throws, and it does nothing when HttpHelper reports the activity as closed.
     */
    public final void showFallbackImage() {
        try {
            if (!HttpHelper.instance.isActivityClosed(MAdActivity.this)) {
                if (adImage != null) {
                    adImage.setVisibility(View.VISIBLE);
                }
                if (childPlayerView != null) {
                    childPlayerView.setVisibility(View.GONE);
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Only two events get handling here: an error falls back to the image, and the end of playback
     * rewinds. The rest either do nothing or forward to PlayerListenerDefaults.
     */
    public class PlayerEventListener implements PlayerApi.Listener {
        @Override
        public void onPlayerError(ExoPlaybackException error) {
            showFallbackImage();
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // When playback ends, the player pauses and seeks to the start of the current item, so
            // the video stops at its first frame instead of looping or going blank.
            if (Player.STATE_ENDED == playbackState) { // 播放结束
                try {
                    player.setPlayWhenReady(false);
                    player.seekTo(player.getCurrentMediaItemIndex(), 0L);
                } catch (Throwable ignored) {
                }
            }
        }

        @Override
        public void onSeekProcessed() {

        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

        }

        @Override
        public void onTimelineAndManifestChanged(Timeline timeline, Object manifest, int reason) {

        }

        @Override
        public void onMetadataChanged(List list) {
            // This and the other forwarding methods pass this listener and the event to
            // PlayerListenerDefaults unchanged.
            PlayerListenerDefaults.onMetadataChanged(this, list);
        }

        @Override
        public void onEvents(PlayerApi player, Player.Events events) {
            PlayerListenerDefaults.onEvents(this, player, events);
        }

        @Override
        public void onMediaItemTransition(MediaItem mediaItem, int reason) {
            PlayerListenerDefaults.onMediaItemTransition(this, mediaItem, reason);
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {

        }

        @Override
        public void onSuppressionReasonChanged(int reason) {
            PlayerListenerDefaults.onSuppressionReasonChanged(this, reason);
        }

        @Override
        public void onPositionDiscontinuity(int reason) {

        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            PlayerListenerDefaults.onPlayWhenReadyChanged(this, playWhenReady, reason);
        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            PlayerListenerDefaults.onIsPlayingChanged(this, isPlaying);
        }

        @Override
        public void onOffloadSchedulingChanged(boolean enabled) {
            PlayerListenerDefaults.onOffloadSchedulingChanged(this, enabled);
        }

        @Override
        public void onIsLoadingChanged(boolean loading) {
            PlayerListenerDefaults.onIsLoadingChanged(this, loading);
        }

        @Override
        public void onTimelineChanged(Timeline timeline, int reason) {
            PlayerListenerDefaults.onTimelineChanged(this, timeline, reason);
        }

        @Override
        public void onPlaybackStateChanged(int state) {
            PlayerListenerDefaults.onPlaybackStateChanged(this, state);
        }

        @Override
        public void onShuffleModeChanged(boolean shuffleModeEnabled) {

        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {

        }
    }


    /**
     * Every close path goes through here: the hardware back key, backClickListener, and onResume
     * after an ad click. The close event is posted, so it runs after super.onBackPressed has begun
     * finishing the activity.
     */
    @Override
    public void onBackPressed() {
        closing = true;
        handler.post(backTask);
        super.onBackPressed();
    }

    /**
     * The Intent is read first, because whether there is any ad at all decides whether the window
     * setup and layout happen.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();
        // A missing Intent or a missing "data" extra leaves adDetails null, which takes the
        // immediate-close branch below.
        adDetails = intent != null ? intent.getParcelableExtra("data") : null;
        // Without a "delay" extra the countdown falls back to 3 seconds, the same as the field
        // default.
        countdownSeconds = intent != null ? intent.getIntExtra("delay", 3) : 3;

        // With nothing to show, the screen still reports a close through backTask before
        // finishing, so the caller's callbacks hear of it; no shown event is posted.
        if (adDetails == null) {
            // 直接关闭
            closing = true;
            handler.post(backTask);
            finish();
            return;
        }

        // 全屏展示
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The no-title request above must come before setContentView, because Android rejects
        // window feature requests once content has been added.
        final Window win = getWindow();
        if (win != null) {
            win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // When the ad image is not available, only the icon, title and body are shown. adImage,
        // the player and the volume buttons stay unset, and no video is tried.
        if (!HttpHelper.instance.isImageAvailable(this, adDetails.imageUrl)) {
            // 简单布局
            setContentView(Layouts.mad_layout_simple_interstitial);

            // views
            skipAdText = findViewById(ViewIds.mad_skip_ad);
            backButton = findViewById(ViewIds.mad_back);
            final ImageView adIcon = findViewById(ViewIds.mad_ad_icon);
            final TextView adTitle = findViewById(ViewIds.mad_ad_title);
            final TextView adBody = findViewById(ViewIds.mad_ad_body);

            // click events
            backButton.setOnClickListener(backClickListener);
            adIcon.setOnClickListener(adClickListener);
            adTitle.setOnClickListener(adClickListener);
            findViewById(ViewIds.mad_get_app).setOnClickListener(adClickListener);
            findViewById(ViewIds.mad_ad_cta).setOnClickListener(adClickListener);

            // The icon is loaded into its view through ImageLoader.
            ImageLoader.load(adDetails.iconUrl, adIcon);

            // 文字内容
            adTitle.setText(adDetails.hasTitle() ? StringUtils.toText(adDetails.title) : "");
            adBody.setText(adDetails.hasBody() ? StringUtils.toText(adDetails.body) : "");

            // "Skip ad"
            skipAdText.setText(String.valueOf(countdownSeconds));
            skipAdText.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.GONE);
            // The first tick comes one second after the initial count is displayed, matching the
            // timing of the later ticks.
            handler.postDelayed(countdownTask, 1000L); // 1 second

            // The shown event is posted once the layout has been filled in.
            handler.post(initTask);

            // This return ends the simple layout path, so the image and video setup below never
            // runs for it.
            return;
        }

        // The same Random instance also makes the later video coin toss.
        final Random random = new Random();
        // Only this choice can lead to video. Each option is taken half the time.
        final boolean coolLayout = random.nextBoolean();
        // 随机选择布局
        setContentView(coolLayout ? Layouts.mad_layout_interstitial2 : Layouts.mad_layout_interstitial);

        // views
        skipAdText = findViewById(ViewIds.mad_skip_ad);
        backButton = findViewById(ViewIds.mad_back);
        // 广告大图
        adImage = findViewById(ViewIds.mad_ad_image);
        final ImageView adIcon = findViewById(ViewIds.mad_ad_icon);
        final TextView adTitle = findViewById(ViewIds.mad_ad_title);
        final TextView adTitle2 = findViewById(ViewIds.mad_ad_title2);
        final TextView adBody = findViewById(ViewIds.mad_ad_body);
        final TextView adSponsored = findViewById(ViewIds.mad_ad_sponsored);

        // click events
        backButton.setOnClickListener(backClickListener);
        adImage.setOnClickListener(adClickListener);
        adIcon.setOnClickListener(adClickListener);
        adTitle.setOnClickListener(adClickListener);
        findViewById(ViewIds.mad_get_app).setOnClickListener(adClickListener);
        findViewById(ViewIds.mad_ad_cta).setOnClickListener(adClickListener);

        // 标题
        final CharSequence title = adDetails.hasTitle() ? StringUtils.toText(adDetails.title) : "";
        // adTitle2 and adSponsored may not exist in the chosen layout, so both are null-checked.
        // adTitle2, when present, shares the title and is also clickable.
        if (adTitle2 != null) {
            adTitle2.setText(title);
            adTitle2.setOnClickListener(adClickListener);
        }
        if (adSponsored != null) {
            // A null or empty sponsor gives empty text and a hidden label; any other value is
            // shown as it is.
            adSponsored.setText(adDetails.sponsor != null && adDetails.sponsor.length() > 0
                    ? adDetails.sponsor : "");
            adSponsored.setVisibility(adDetails.sponsor != null && adDetails.sponsor.length() > 0
                    ? View.VISIBLE : View.GONE);
        }
        adTitle.setText(title);
        // 描述
        adBody.setText(adDetails.hasBody() ? StringUtils.toText(adDetails.body) : "");

        // 图标
        ImageLoader.load(adDetails.iconUrl, adIcon);

        // 图片
        ImageLoader.load(adDetails.imageUrl, adImage);

        // "Skip ad"
        skipAdText.setText(String.valueOf(countdownSeconds));
        skipAdText.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.GONE);
        // The countdown and shown event use the same timing as the simple layout.
        handler.postDelayed(countdownTask, 1000L); // 1 second

        handler.post(initTask);


        // 视频广告
        childPlayerView = findViewById(ViewIds.mad_child_player_view);
        // Video needs the second layout, a video in the ad, and a second coin toss. For an ad that
        // has a video, that gives 1/2 × 1/2 = 1/4 of the image-available cases.
        if (coolLayout && adDetails.hasVideo() && random.nextBoolean()) {  // coin toss
            playerView = findViewById(ViewIds.mad_player_view);
            volumeUpButton = findViewById(ViewIds.mad_volume_up);
            volumeOffButton = findViewById(ViewIds.mad_volume_off);

            // The volume buttons may be missing from the layout, so each is wired up only when
            // found.
            if (volumeUpButton != null) {
                volumeUpButton.setOnClickListener(muteClickListener);
            }
            if (volumeOffButton != null) {
                volumeOffButton.setOnClickListener(unmuteClickListener);
            }

            // The image is hidden before setup; if setup later fails, showFallbackImage restores
            // it.
            if (adImage != null) {
                adImage.setVisibility(View.GONE);
            }

            if (childPlayerView != null) {
                childPlayerView.setVisibility(View.VISIBLE);
            }

            try {
                final DefaultTrackSelector ts = new DefaultTrackSelector(this);
                // The player is reused if it already exists, so the listener is added only once.
                if (player == null) {
                    player = PlayerFactory.create(this, ts);
                    // add listeners
                    player.addListener(new PlayerEventListener());
                }

                // Keeping the content means the last frame stays on screen if the player is reset.
                playerView.setKeepContentOnPlayerReset(true);
                playerView.setPlayer(player);

                // The user agent built here is handed to DataSourceFactory for the video requests.
                final String ua = Util.getUserAgent(this, "exo-player");
                final DataSourceFactory dsFactory = new DataSourceFactory(this, ua);
                final ExtractorsFactory esFactory = new ExtractorsFactory();
                final DrmSessionManagerProvider drmSessionManagerProvider = new DrmSessionManagerProvider();
                final DefaultLoadErrorHandlingPolicy loadErrorPolicy = new DefaultLoadErrorHandlingPolicy();
                final Uri uri = Uri.parse(adDetails.videoUrl); // 读取 Url
                final MediaItem.Builder builder = new MediaItem.Builder();
                builder.setUri(uri);
                final MediaItem mi = builder.build();
                // A MediaItem built from a URI carries a local configuration; if it were missing,
                // this throws, and the catch below falls back to the image.
                Objects.requireNonNull(mi.localConfiguration);
                final MediaItem.LocalConfiguration localConfiguration = mi.localConfiguration;
                final MediaItem.DrmConfiguration drmConfiguration = localConfiguration.drmConfiguration;
                final DrmSessionManager drmSessionManager;
                // The builder here sets only the URI, so the item usually has no DRM configuration
                // and the DRM_UNSUPPORTED branch is the one taken. DRM is used only when there is
                // a configuration and the SDK is at least JELLY_BEAN_MR2.
                if (drmConfiguration != null && Util.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    // The manager is rebuilt only when the configuration differs from the cached
                    // one; an equal configuration reuses the cached manager.
                    synchronized (drmSessionManagerProvider.lock) {
                        if (!Util.areEqual(drmConfiguration, drmSessionManagerProvider.drmConfiguration)) {
                            drmSessionManagerProvider.drmConfiguration = drmConfiguration;
                            drmSessionManagerProvider.manager = drmSessionManagerProvider.createManager(drmConfiguration);
                        }
                        drmSessionManager = drmSessionManagerProvider.manager;
                        Objects.requireNonNull(drmSessionManager);
                    }
                } else {
                    drmSessionManager = DrmSessionManager.DRM_UNSUPPORTED;
                }

                // The media source is progressive, uses the default load-error policy and
                // loading-check interval, and answers every item with the single DRM manager
                // chosen above.
                final ProgressiveMediaSource ms = new ProgressiveMediaSource.Factory(dsFactory, esFactory)
                        .setDrmSessionManagerProvider(mediaItem -> drmSessionManager)
                        .setLoadErrorHandlingPolicy(loadErrorPolicy)
                        .setContinueLoadingCheckIntervalBytes(ProgressiveMediaSource.DEFAULT_LOADING_CHECK_INTERVAL_BYTES)
                        .createMediaSource(mi);
                // Playback starts muted, and the mute and unmute buttons change it later.
                player.setVolume(0f);   // 默认静音
                player.setMediaSource(ms);
                // start
                player.setPlayWhenReady(true);// true:play false:pause
            } catch (Throwable ignored) {
                // Any failure while building the player or the source is swallowed here, and the
                // static image is shown instead.
                showFallbackImage();
            }
        } else {
            // When there is no video, the image is shown and the player container is hidden
            // explicitly, whatever the layout shows by default.
            if (adImage != null) {
                adImage.setVisibility(View.VISIBLE);
            }
            if (childPlayerView != null) {
                childPlayerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        // The player is released before the activity is torn down and set to null, so later player
        // checks skip it.
        if (player != null) {
            try {
                player.release();
            } catch (Throwable ignored) {
            }
            player = null;
        }

        try {
            // All four tasks are removed so none runs after destruction. A close or click report
            // that is still queued at this point is dropped as well.
            handler.removeCallbacks(countdownTask);
            handler.removeCallbacks(backTask);
            handler.removeCallbacks(clickTask);
            handler.removeCallbacks(initTask);
        } catch (Throwable ignored) {
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        try {
            // The player is paused only if it exists and is playing. Nothing here resumes playback
            // when the activity comes back.
            if (null != player) {
                if (player.isPlaying()) {
                    player.setPlayWhenReady(false);
                }
            }
        } catch (Throwable ignored) {
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // After an ad click, coming back to this screen closes it at once. The flag is cleared
        // first, so this happens only once.
        if (pendingReturn) {
            pendingReturn = false;
            onBackPressed();
        }
    }

    /**
     * This listener is attached to volumeUpButton: it silences the player, hides the tapped button
     * and shows volumeOffButton.
     */
    public final View.OnClickListener muteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (player != null) {
                try {
                    player.setVolume(0f);
                    v.setVisibility(View.GONE);
                    volumeOffButton.setVisibility(View.VISIBLE);
                } catch (Throwable ignored) {
                }
            }
        }
    };

    /**
     * This listener is attached to volumeOffButton and is the mirror of mute: volume goes back to
     * full (1.0), and volumeUpButton is shown again.
     */
    public final View.OnClickListener unmuteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (player != null) {
                try {
                    player.setVolume(1f);
                    v.setVisibility(View.GONE);
                    volumeUpButton.setVisibility(View.VISIBLE);
                } catch (Throwable ignored) {
                }
            }
        }
    };
}
