/*
 * Plays one NativeMAdDetails video through a PlayerView, with a pair of volume buttons that swap
 * on tap. The public fields are set from outside: details, playerView and both buttons must be
 * assigned before initPlayer runs. initPlayer creates the player once, loads the video URL as a
 * progressive stream, starts muted and plays as soon as the player is ready. The click listeners
 * and initPlayer share the player and the two buttons through setMuted.
 */
package androidx.appsupport.madnetwork.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appsupport.madnetwork.model.NativeMAdDetails;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.util.Util;

import unnamed.DataSourceFactory;
import unnamed.PlayerFactory;
import unnamed.VideoPlayer;

/** A MAd native ad's media: its image, or its video played muted (NativeAdView.setMediaView). */
public class MediaView extends FrameLayout {
    public NativeMAdDetails details;
    public ImageView imageView;
    public View playerContainer;
    public boolean preferVideo;
    public PlayerView playerView;
    public View volumeUpButton;
    public View volumeOffButton;
    /**
     * Created lazily by initPlayer and kept, so a later call reuses it with a new media source.
     */
    public VideoPlayer player;

    /** The volume-up button shows while the sound is on, and a tap mutes; volume-off the other way. */
    public final View.OnClickListener volumeUpClickListener = v -> setMuted(true);
    public final View.OnClickListener volumeOffClickListener = v -> setMuted(false);

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing while the player is null, i.e. before initPlayer. Otherwise it sets volume 0 or
     * 1 and leaves exactly one button visible: muted shows volume-off, unmuted shows volume-up.
     */
    private void setMuted(boolean muted) {
        if (player != null) {
            player.setVolume(muted ? 0f : 1f);
            volumeUpButton.setVisibility(muted ? View.GONE : View.VISIBLE);
            volumeOffButton.setVisibility(muted ? View.VISIBLE : View.GONE);
        }
    }

    public void initPlayer() {
        if (player == null) {
            player = PlayerFactory.create(getContext(), new DefaultTrackSelector(getContext()));
        }
        playerView.setPlayer(player);
        MediaItem.Builder builder = new MediaItem.Builder();
        // Only the video URL is read here; the image and icon fields play no part in playback.
        builder.setUri(Uri.parse(details.videoUrl));
        // A progressive source streams one plain media file, with DRM turned off and the default
        // retry policy for load errors.
        player.setMediaSource(new ProgressiveMediaSource.Factory(
                new DataSourceFactory(getContext(), Util.getUserAgent(getContext(), "exo-player")),
                new DefaultExtractorsFactory())
                .setDrmSessionManagerProvider(mediaItem -> DrmSessionManager.DRM_UNSUPPORTED)
                .setLoadErrorHandlingPolicy(new DefaultLoadErrorHandlingPolicy())
                .setContinueLoadingCheckIntervalBytes(ProgressiveMediaSource.DEFAULT_LOADING_CHECK_INTERVAL_BYTES)
                .createMediaSource(builder.build()));
        // Every load starts muted, so the buttons are reset to volume-off whatever state they had
        // before.
        setMuted(true);
        player.setPlayWhenReady(true);
    }
}
