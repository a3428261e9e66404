package unnamed;

/** An online playlist tile: its id, title and image url. */
public class PlaylistItem {
    public String id;
    public String title;
    public String url;
}
