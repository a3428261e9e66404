package unnamed;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

/** The carousel's page transformer: a page shrinks by its distance from the centre and shifts by pageOffset. */
public class ScaleConfig implements ViewPager2.PageTransformer {
    public float pageOffset;

    @Override
    public void transformPage(View page, float position) {
        float offset = position * 0.38F;
        float scale = 1.0F - Math.abs(offset);
        if (scale > 0.0F) {
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setTranslationX(-pageOffset * offset);
        }
    }
}
