package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** Root of a Pangle native ad layout. */
public class PangleNativeAdView extends FrameLayout {
    public PangleNativeAdView(Context context) {
        super(context);
    }

    public PangleNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Puts the network's ad logo alone into its container, at the given gravity. */
    public static void addAdLogoView(FrameLayout container, View logo, int gravity) {
        if (container == null || logo == null) {
            return;
        }
        container.removeAllViews();
        if (logo.getParent() instanceof ViewGroup) {
            ((ViewGroup) logo.getParent()).removeView(logo);
        }
        container.addView(logo, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
    }
}
