package unnamed;

public interface ElementCursor {
    boolean hasNext();

    Object next();
}
