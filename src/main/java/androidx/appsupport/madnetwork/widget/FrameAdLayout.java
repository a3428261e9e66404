/*
 * Builds three stacked children in code: the template container and the monetize container, each
 * full width, and a grey "Ad" placeholder filling the whole layout. Callers fill the containers
 * through the getters. The containers show once showAdRunnable hides the placeholder, whether it
 * is run directly or posted by setDefaultShimmerTimeout.
 */
package androidx.appsupport.madnetwork.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A screen's ad area: the template container (AdController.HttpHelper.loadNativeAd) and the
 * monetize container, under a loading placeholder (the shimmer) that showAdRunnable removes, at
 * once or after the default timeout.
 */
public class FrameAdLayout extends FrameLayout {
    /**
     * Three seconds, in milliseconds, as postDelayed expects.
     */
    public static final long DEFAULT_SHIMMER_TIMEOUT = 3000L;

    private final FrameLayout templateView;
    private final FrameLayout monetizeView;
    private final TextView shimmer;

    public final Runnable showAdRunnable = new Runnable() {
        @Override
        public void run() {
            // Only hides the placeholder, so running it again after an earlier run changes
            // nothing.
            shimmer.setVisibility(View.GONE);
        }
    };

    public FrameAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        templateView = new FrameLayout(context);
        monetizeView = new FrameLayout(context);
        shimmer = new TextView(context);
        shimmer.setText("Ad");
        shimmer.setGravity(Gravity.CENTER);
        shimmer.setBackgroundColor(Color.LTGRAY);
        addView(templateView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(monetizeView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Added last so it draws above both containers and covers them until it is hidden.
        addView(shimmer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setDefaultShimmerTimeout() {
        // Each call posts another run and does not cancel an earlier post; repeats only set GONE
        // again.
        postDelayed(showAdRunnable, DEFAULT_SHIMMER_TIMEOUT);
    }

    public ViewGroup getTemplateView() {
        return templateView;
    }

    public ViewGroup getMonetizeView() {
        return monetizeView;
    }
}
