package unnamed;

/** A section title on the home list; a clickable one opens its playlist. */
public class HeaderItem extends ListItem {
    public final String title;
    public final String playlistId;
    public final boolean clickable;

    public HeaderItem(String title, String playlistId) {
        this(title, playlistId, false);
    }

    public HeaderItem(String title, String playlistId, boolean clickable) {
        this.title = title;
        this.playlistId = playlistId;
        this.clickable = clickable;
    }
}
