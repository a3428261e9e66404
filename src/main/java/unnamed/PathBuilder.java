package unnamed;

import android.graphics.Path;

import androidx.transition.PathMotion;

/**
 * Subclasses choose the shape of the path between the two points.
 */
public abstract class PathBuilder extends PathMotion {
    /**
     * Returns the path for the given points.
     */
    public abstract Path getPath(float startX, float startY, float endX, float endY);
}
