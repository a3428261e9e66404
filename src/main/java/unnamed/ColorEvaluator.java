/*
 * Blends two ARGB colors for animators, shared through INSTANCE. RGB channels are mixed in linear
 * light and re-encoded, while alpha is mixed directly.
 */
package unnamed;

import android.animation.TypeEvaluator;

public class ColorEvaluator implements TypeEvaluator<Integer> {

	public static final ColorEvaluator INSTANCE = new ColorEvaluator();

	/**
	 * This function returns the calculated in-between value for a color
	 * interpolation.
	 */
	@Override
	public Integer evaluate(float fraction, Integer startValue,
	        Integer endValue) {
		
		// Masking with 0xff after the shift drops sign-extended bits, so alpha 0x80 reads as
		// 128/255, about 0.502, even for negative ints.
		final float startAlpha = ((startValue >> 24) & 0xff) / 255f,
		endAlpha = ((endValue >> 24) & 0xff) / 255f;
		// Convert the color channels to linear space:
		final float startR = (float) Math.pow(((startValue >> 16) & 0xff) / 255f, 2.2D),
		startG = (float) Math.pow(((startValue >> 8) & 0xff) / 255f, 2.2D),
		startB = (float) Math.pow((startValue & 0xff) / 255f, 2.2D),
		endR = (float) Math.pow(((endValue >> 16) & 0xff) / 255f, 2.2D),
		endG = (float) Math.pow(((endValue >> 8) & 0xff) / 255f, 2.2D),
		endB = (float) Math.pow((endValue & 0xff) / 255f, 2.2D);

		// Do the interpolation:
		float a = MathUtils.lerp(endAlpha, startAlpha, fraction, startAlpha),
		r = MathUtils.lerp(endR, startR, fraction, startR),
		g = MathUtils.lerp(endG, startG, fraction, startG),
		b = MathUtils.lerp(endB, startB, fraction, startB);
		// Apply gamma-correction:
		r = ((float) Math.pow(r, 0.45454545454545453D)) * 255f;
		// Raising to 1/2.2 undoes the 2.2 decode. A midpoint of 0.5 in linear light maps back to
		// 0.73, or 186, not 128.
		g = ((float) Math.pow(g, 0.45454545454545453D)) * 255f;
		b = ((float) Math.pow(b, 0.45454545454545453D)) * 255f;
		// Alpha was never linearized, so it only needs rescaling.
		a *= 255f;

		// Reconstruct the new color:
		return Math.round(a) << 24 | Math.round(r) << 16 | Math.round(g) << 8
		        | Math.round(b);
	}
}
