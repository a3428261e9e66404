package unnamed;

import android.animation.ValueAnimator;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class BottomSheetAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

	public final BottomSheetBehavior behavior;

	public BottomSheetAnimatorListener(BottomSheetBehavior behavior) {
		this.behavior = behavior;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// The animator must produce floats, because another value type fails this cast.
		float position = (float) animation.getAnimatedValue();
		// Updates are dropped while j is null.
		if(behavior.j != null) behavior.j.setProgress(position);
	}
}
