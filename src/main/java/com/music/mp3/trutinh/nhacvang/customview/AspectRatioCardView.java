/*
 * A card view whose measured height is derived from its measured width times aspectRatio. It also
 * writes that height into its layout params.
 */
package com.music.mp3.trutinh.nhacvang.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;

public class AspectRatioCardView extends CardView {
    public float aspectRatio = 1.2f;

    public AspectRatioCardView(Context context) {
        this(context, null);
    }

    public AspectRatioCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // A zero or negative ratio keeps the superclass measurement unchanged. Otherwise the
        // height is width times ratio, truncated: a width of 201 at 1.2 gives 241.2, stored as
        // 241.
        if (aspectRatio > 0) {
            int width = getMeasuredWidth();
            int height = (int) (width * aspectRatio);
            setMeasuredDimension(width, height);
            // The layout params must already be attached, since they are dereferenced without a
            // check.
            ViewGroup.LayoutParams params = getLayoutParams();
            params.height = height;
            setLayoutParams(params);
        }
    }
}
