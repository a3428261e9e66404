/*
 * Declares the events a video player hands to a listener: errors, state and play-when-ready
 * changes, seeks, playback parameters, tracks, timeline, metadata, media item changes, loading,
 * shuffle and repeat. The listener is a plain interface with no default methods, so each
 * implementer must write all twenty; PlayerListenerDefaults has empty bodies it can delegate to
 * for ten of them.
 */
package unnamed;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import java.util.List;

/** The events of a video player (VideoPlayer) that a listener gets. */
public interface PlayerApi {
    interface Listener {
        void onPlayerError(ExoPlaybackException error);

        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onSeekProcessed();

        void onPlaybackParametersChanged(PlaybackParameters playbackParameters);

        void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections);

        /**
         * Timeline and manifest arrive together in one call, with a reason int.
         */
        void onTimelineAndManifestChanged(Timeline timeline, Object manifest, int reason);

        /**
         * A raw List: its element type is not checked.
         */
        void onMetadataChanged(List list);

        /**
         * Gets this PlayerApi, not the ExoPlayer, together with ExoPlayer's Player.Events set.
         */
        void onEvents(PlayerApi player, Player.Events events);

        void onMediaItemTransition(MediaItem mediaItem, int reason);

        void onLoadingChanged(boolean isLoading);

        void onSuppressionReasonChanged(int reason);

        void onPositionDiscontinuity(int reason);

        void onPlayWhenReadyChanged(boolean playWhenReady, int reason);

        void onIsPlayingChanged(boolean isPlaying);

        void onOffloadSchedulingChanged(boolean enabled);

        void onIsLoadingChanged(boolean loading);

        void onTimelineChanged(Timeline timeline, int reason);

        void onPlaybackStateChanged(int state);

        void onShuffleModeChanged(boolean shuffleModeEnabled);

        void onRepeatModeChanged(int repeatMode);
    }
}
