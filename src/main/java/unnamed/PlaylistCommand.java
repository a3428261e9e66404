package unnamed;

/** Asks SongAdapter.execute for the loading row. */
public class PlaylistCommand {
}
