/*
 * A Glide target that shows a loaded resource in an ImageView. setResource casts the resource to
 * Drawable, so any other type fails with ClassCastException.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTarget;

public class DrawableTarget extends ImageViewTarget {

    public DrawableTarget(ImageView view) {
        super(view);
    }

    @Override
    public void setResource(Object obj) {
        Drawable drawable = (Drawable) obj;
        ((ImageView) view).setImageDrawable(drawable);
    }
}
