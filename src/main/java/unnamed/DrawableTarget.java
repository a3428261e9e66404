package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class DrawableTarget extends ViewTarget {

    public DrawableTarget(ImageView view) {
        super(view);
    }

    @Override
    public void setDrawable(Object obj) {
        // The pool entry must be a Drawable; any other type throws ClassCastException.
        Drawable drawable = (Drawable) obj;
        ((ImageView) view).setImageDrawable(drawable);
    }
}
