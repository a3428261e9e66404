package unnamed;

/** A player's PlaybackParameters, as PlayerApi.Listener names it (not passed on by VideoPlayer). */
public final class PlaybackParams {
    private PlaybackParams() {
    }
}
