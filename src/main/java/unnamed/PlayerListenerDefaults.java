/*
 * Gives static no-op bodies for ten PlayerApi.Listener events, taking the listener as the first
 * argument, so an implementation can forward the events it ignores in one line. No method reads
 * its arguments, and calling any of them has no effect.
 */
package unnamed;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;

import java.util.List;

/** The default (empty) handling of PlayerApi.Listener events. */
public final class PlayerListenerDefaults {
    private PlayerListenerDefaults() {
    }

    /**
     * The listener parameter goes unused here and in every other method.
     */
    public static void onMetadataChanged(PlayerApi.Listener l, List list) {
    }

    public static void onEvents(PlayerApi.Listener l, PlayerApi player, Player.Events events) {
    }

    public static void onMediaItemTransition(PlayerApi.Listener l, MediaItem item, int reason) {
    }

    public static void onSuppressionReasonChanged(PlayerApi.Listener l, int reason) {
    }

    public static void onPlayWhenReadyChanged(PlayerApi.Listener l, boolean playWhenReady, int reason) {
    }

    public static void onIsPlayingChanged(PlayerApi.Listener l, boolean isPlaying) {
    }

    public static void onOffloadSchedulingChanged(PlayerApi.Listener l, boolean enabled) {
    }

    public static void onIsLoadingChanged(PlayerApi.Listener l, boolean loading) {
    }

    public static void onTimelineChanged(PlayerApi.Listener l, Timeline timeline, int reason) {
    }

    public static void onPlaybackStateChanged(PlayerApi.Listener l, int state) {
    }
}
