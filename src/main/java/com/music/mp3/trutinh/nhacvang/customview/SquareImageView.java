/*
 * An image view forced square after normal measuring. Both sides shrink to the smaller measured
 * dimension, so a 300 by 200 result becomes 200 by 200.
 */
package com.music.mp3.trutinh.nhacvang.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SquareImageView extends AppCompatImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // Taking the minimum means neither side ever exceeds its own measured value.
        int size = Math.min(width, height);
        setMeasuredDimension(size, size);
    }
}
