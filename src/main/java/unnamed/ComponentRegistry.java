/*
 * Holds one static volatile instance slot and a HashSet of LibraryVersion entries.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

public class ComponentRegistry {

    public static volatile ComponentRegistry instance;

    public final Set<LibraryVersion> components = new HashSet<>();

}
