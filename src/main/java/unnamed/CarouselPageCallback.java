/*
 * Scales and shifts the pages of a ViewPager2 while it scrolls, using the children its
 * LinearLayoutManager has laid out. Only onPageScrolled acts. It does nothing until transformer is
 * set, and then expects that transformer to be a ScaleConfig, whose pageOffset sets how far pages
 * move.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager2.widget.ViewPager2;

import java.util.Locale;

public final class CarouselPageCallback extends ViewPager2.OnPageChangeCallback {
    public final LinearLayoutManager layoutManager;

    public ViewPager2.PageTransformer transformer;

    public CarouselPageCallback(LinearLayoutManager lm) {
        layoutManager = lm;
    }

    @Override
    public void onPageSelected(int value) { }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPx) {
        if (transformer == null)
            return;

        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View view = layoutManager.getChildAt(i);
            if (view == null)
                throw new IllegalStateException(String.format(Locale.US, "LayoutManager returned a null child at pos %d/%d while transforming pages", i, layoutManager.getChildCount()));
            layoutManager.getPosition(view);
            ScaleConfig config = (ScaleConfig) transformer;
            // Shrink each page by its distance from the centre and shift it accordingly.
            int left = view.getLeft() - view.getScrollX();
            // The two half-width terms cancel in integer arithmetic, so offset is left * 0.38 /
            // width. For a 1000-px page at left 500, offset is 0.19, scale is 0.81 and the shift
            // is -0.19 * pageOffset.
            float offset = (view.getMeasuredWidth() / 2 + left - view.getMeasuredWidth() / 2) * 0.38F
                    / view.getMeasuredWidth();
            float scale = 1.0F - Math.abs(offset);
            // A page whose scale would be zero or less keeps its previous scale and shift; this
            // happens once its left edge is beyond about 2.6 widths.
            if (scale > 0.0F) {
                view.setScaleX(scale);
                view.setScaleY(scale);
                view.setTranslationX(-config.pageOffset * offset);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int value) { }
}
