package unnamed;

/** A saved playlist: a row of the PLAYLISTS table. */
public class PlaylistEntry {
    public final String id;
    public final String name;

    public PlaylistEntry(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
