package unnamed;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

public class ScaleOnTouchListener implements View.OnTouchListener {

	public final View.OnClickListener listener;
	public final float scale;
	public boolean pressed;
	public Rect bounds;

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if(listener == null) return false;
		// Events with more than one pointer skip the switch and are still consumed.
		int touches = event.getPointerCount();
		if(touches == 1) {
			switch(event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_POINTER_DOWN:
					// Bounds use parent coordinates, so move positions are offset by left and top
					// to match.
					bounds = new Rect(
							view.getLeft(), view.getTop(),
							view.getRight(), view.getBottom());
					pressed = true;
					view.setScaleX(scale);
					view.setScaleY(scale);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_POINTER_UP:
					// A completed press is one click, also for accessibility.
					if(pressed) {
						view.performClick();
						listener.onClick(view);
					}
					// Falls through to reset the pressed state.
				default:
					pressed = false;
					bounds = null;
					view.setScaleX(1f);
					view.setScaleY(1f);
					break;
				case MotionEvent.ACTION_MOVE:
					int x = (((int) event.getX()) + view.getLeft());
					int y = (((int) event.getY()) + view.getTop());
					if (bounds == null || bounds.contains(x, y)) {
						return true;
					}
					// Leaving the bounds cancels the press, so the later up event does not click.
					pressed = false;
					view.setScaleX(1f);
					view.setScaleY(1f);
					return false;
			}
		}
		return true;
	}

	/**
	 * Expects a View.OnClickListener to trigger upon click of the handling View.
	 * If you pass "null", touches are not consumed and nothing else happens.
	 *
	 * @param listener listener to trigger upon successful click actions.
	 * @param scale scaling ratio on touch for visual response.
	 */
	public ScaleOnTouchListener(View.OnClickListener listener, float scale) {
		this.listener = listener;
		this.scale = scale;
	}
}
