package unnamed;

/** Marks a list row that is not a song, so it never enters the play queue. */
public interface ExcludedSong {
}
