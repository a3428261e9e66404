package unnamed;

/** The row of shortcut buttons (recent, favourites, settings) on the home list. */
public class ShortcutsItem extends ListItem {
}
