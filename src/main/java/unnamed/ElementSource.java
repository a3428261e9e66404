package unnamed;

import java.util.Iterator;

/** Something that hands out its elements in order. */
public interface ElementSource {
    Iterator<?> iterator();
}
