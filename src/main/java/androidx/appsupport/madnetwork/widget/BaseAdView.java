/*
 * A FrameLayout with no behaviour of its own. Its two constructors pass the style attribute, and
 * the style resource, straight to FrameLayout.
 */
package androidx.appsupport.madnetwork.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Root of a MAd native ad layout. */
public class BaseAdView extends FrameLayout {
    public BaseAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseAdView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
