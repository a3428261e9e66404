/*
 * Builds a VideoPlayer over a new ExoPlayer that uses the given track selector; each call makes a
 * fresh player, which the caller owns and must release.
 */
package unnamed;

import android.content.Context;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public final class PlayerFactory {
    private PlayerFactory() {
    }

    public static VideoPlayer create(Context context, DefaultTrackSelector trackSelector) {
        return new VideoPlayer(new ExoPlayer.Builder(context).setTrackSelector(trackSelector).build());
    }
}
