package unnamed;

/** A player's Timeline, as PlayerApi.Listener names it (not passed on by VideoPlayer). */
public final class MediaTimeline {
    private MediaTimeline() {
    }
}
