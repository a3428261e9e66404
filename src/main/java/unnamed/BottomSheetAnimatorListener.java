/*
 * Feeds each frame's animated value of a ValueAnimator into the bottom sheet behavior's shape
 * drawable as its interpolation.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetShapes;

public class BottomSheetAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

	public final BottomSheetBehavior behavior;

	public BottomSheetAnimatorListener(BottomSheetBehavior behavior) {
		this.behavior = behavior;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// The cast unboxes a Float, so the animator must be built with float values; int values
		// would throw ClassCastException.
		float position = (float) animation.getAnimatedValue();
		// Updates are dropped while the behavior has no shape drawable.
		if(BottomSheetShapes.of(behavior) != null) BottomSheetShapes.of(behavior).setInterpolation(position);
	}
}
