package unnamed;

import android.os.SystemClock;

public final class TimeUtils {

	public static final int NONE;

	// Converting nanos to millis:
	public static final double NANOS_TO_MILLIS;

	static {
		NONE = 0;
		// This equals 1e-6, so 2,500,000 ns gives 2.5 ms.
		NANOS_TO_MILLIS = 1D / Math.pow(10D, 6D);
	}

	/**
	 * Returns the milliseconds elapsed since the given
	 * {@link SystemClock#elapsedRealtimeNanos} reading.
	 *
	 * @param elapsedNanos a reference point to start lapsed-time calculation.
	 * @return lapsed-time measured since passed {@code elapsedNanos} value.
	 */
	public static double elapsedMillis(long elapsedNanos) {
		// The argument must come from the same clock, and a future reading gives a negative
		// result.
		return (SystemClock.elapsedRealtimeNanos() - elapsedNanos) * NANOS_TO_MILLIS;
	}
}
