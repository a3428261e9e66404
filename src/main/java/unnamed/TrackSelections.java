package unnamed;

/** A player's TrackSelectionArray, as PlayerApi.Listener names it (not passed on by VideoPlayer). */
public final class TrackSelections {
    private TrackSelections() {
    }
}
