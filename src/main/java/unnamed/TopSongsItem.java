package unnamed;

/** The top songs slider on the home list. */
public class TopSongsItem extends ListItem {
}
