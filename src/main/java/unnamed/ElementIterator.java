package unnamed;

import java.util.Iterator;

/** Walks the elements of an ElementSource. */
public class ElementIterator implements ElementCursor {
    private final Iterator<?> iterator;

    public ElementIterator(ElementSource source) {
        this.iterator = source.iterator();
    }

    @Override
    public boolean hasNext() {
        return iterator.hasNext();
    }

    @Override
    public Object next() {
        return iterator.next();
    }
}
