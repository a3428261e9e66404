package unnamed;

/** A grid of playlist tiles on the home list; id is the key of its tiles in the tab's map. */
public class PlaylistGridItem extends ListItem {
    public String id;
}
