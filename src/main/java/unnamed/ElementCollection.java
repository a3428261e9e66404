package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public final class ElementCollection {
    private ElementCollection() {
    }

    /** A read-only view of a collection's elements. */
    public static class View<T> implements ElementSource, Iterable<T> {
        private final Collection<T> elements;

        public View(Collection<T> elements) {
            this.elements = new ArrayList<>(elements);
        }

        @Override
        public Iterator<T> iterator() {
            return elements.iterator();
        }
    }
}
