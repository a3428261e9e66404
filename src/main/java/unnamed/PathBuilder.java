package unnamed;

import android.graphics.Path;

/**
 * Subclasses choose the shape of the path between the two points.
 */
public abstract class PathBuilder {
    /**
     * Returns the path for the given points.
     */
    public abstract Path buildPath(float startX, float startY, float endX, float endY);
}
