/*
 * Glide lifecycle listener that redeclares the start, stop and destroy callbacks.
 */
package unnamed;

import com.bumptech.glide.manager.LifecycleListener;

public interface LifecycleCallbacks extends LifecycleListener {

	void onStart();

	void onStop();

	void onDestroy();
}
