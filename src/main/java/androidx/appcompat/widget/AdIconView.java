/*
 * Draws an image view clipped to a rounded rectangle. The corner radius comes from the
 * ad_corner_radius style attribute in init. onLayout rebuilds the clip path whenever the bounds
 * change, and onDraw clips the canvas to that path before the image is drawn.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import java.util.Arrays;

import unnamed.AdResourceIds;

/** @noinspection unused*/
@SuppressWarnings("unused")
public class AdIconView extends AppCompatImageView {
  public AdIconView(Context context) {
    this(context, null);
  }

  public AdIconView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public AdIconView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    init(context, attrs);
  }

  private float corner;
  /**
   * Eight values, an x and a y radius for each of the four corners, in the order Path.addRoundRect
   * expects.
   */
  private float[] radius;
  private Path clipPath;
  private RectF rectF;
  private Paint paint;

  private void init(Context context, AttributeSet attrs) {
    clipPath = new Path();
    rectF = new RectF();
    radius = new float[8];

    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setStyle(Paint.Style.FILL);
    paint.setColor(Color.TRANSPARENT);

    TypedArray a = context.obtainStyledAttributes(attrs, AdResourceIds.AdIconView);
    corner = a.getDimension(AdResourceIds.AdIconView_ad_corner_radius, 0f);
    if (corner > 0)
      Arrays.fill(radius, corner);
    a.recycle();
  }

  @Override
  public void onDraw(Canvas canvas) {
    if (clipPath != null) {
      try {
        canvas.clipPath(clipPath);
        canvas.drawPath(clipPath, paint);
      } catch (Throwable ignored) {}
    }

    // The image is drawn after clipPath, so its pixels outside the rounded shape are discarded.
    super.onDraw(canvas);
  }

  @Override
  public void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    if (changed) {
      float w = right - left;
      float h = bottom - top;

      try {
        // Without a configured radius, round the corners by 20% of the shorter side.
        if (corner <= 0) {
          // Example: a 100 by 60 view gets corner 12. The value is stored in corner, so later size
          // changes keep this radius instead of recomputing it.
          corner = Math.min(w, h) * 0.2f;
          Arrays.fill(radius, corner);
        }
        // Bounds are in the view's own coordinates, so the rectangle starts at 0,0 rather than at
        // left and top.
        rectF.set(0, 0, w, h);
        clipPath.reset();
        clipPath.addRoundRect(rectF, radius, Path.Direction.CW);
        clipPath.close();
      } catch (Throwable ignored) {}
    }
  }
}
