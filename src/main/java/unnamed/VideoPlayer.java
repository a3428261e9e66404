/*
 * Wraps an ExoPlayer in a ForwardingPlayer, so most Player calls pass straight through, and adds
 * two calls: one that sets and prepares a media source in one step, and one that adapts a
 * PlayerApi.Listener to Player.Listener events.
 */
package unnamed;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ForwardingPlayer;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.MediaSource;

/** An ExoPlayer for ad videos, with the PlayerApi listener and media source calls. */
public class VideoPlayer extends ForwardingPlayer {
    private final ExoPlayer player;

    public VideoPlayer(ExoPlayer player) {
        super(player);
        this.player = player;
    }

    /**
     * Prepares right after setting the source, so callers never call prepare themselves; the new
     * source replaces the player's current one.
     */
    public void setMediaSource(MediaSource source) {
        player.setMediaSource(source);
        player.prepare();
    }

    public void addListener(final PlayerApi.Listener listener) {
        addListener(new Player.Listener() {
            @Override
            public void onPlayerError(PlaybackException error) {
                // The listener's error callback only takes ExoPlaybackException, so other
                // PlaybackException types are dropped.
                if (error instanceof ExoPlaybackException) {
                    listener.onPlayerError((ExoPlaybackException) error);
                }
            }

            @Override
            public void onPlaybackStateChanged(int state) {
                // getPlayWhenReady() is read at the moment of the state change, and the old-style
                // callback fires before onPlaybackStateChanged for every change.
                listener.onPlayerStateChanged(getPlayWhenReady(), state);
                listener.onPlaybackStateChanged(state);
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                listener.onIsPlayingChanged(isPlaying);
            }
        });
    }
}
