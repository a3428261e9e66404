package unnamed;

/** Marks a list row that has no stream to play, so it never enters the play queue. */
public interface ExcludedStreamSong {
}
