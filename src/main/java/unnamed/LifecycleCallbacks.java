package unnamed;

/**
 * Receives start, stop and destroy notifications from whatever calls it.
 */
public interface LifecycleCallbacks {

	void onStart();

	void onStop();

	void onDestroy();
}
