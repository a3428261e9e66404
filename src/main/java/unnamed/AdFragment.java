/*
 * Attaches an AdLoader to the host activity and forwards the fragment's lifecycle events to it. In
 * onCreate, it reuses the loader of an AdActivity host, or else creates its own through
 * startAdSession. Pause, resume, save and restore pass sharedLoader along with the containers map
 * or the bundle, and destroy passes only the containers. Every forward is skipped while adManager
 * is null, as when no activity was attached at creation.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.appsupport.internal.ads.app.AdActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdFragment extends Fragment {

	public static final int NO_FLAG;

	static {
		NO_FLAG = 0;
	}

	/**
	 * Stays true when the loader comes from an AdActivity host; startAdSession sets it false once
	 * this fragment builds its own loader.
	 */
	public boolean sharedLoader = true;
	public AdLoader adManager;

	public FragmentActivity activity;
	public volatile Handler handler;
	// View containers handed to the loader on lifecycle changes:
	public final Map<String, ViewGroup> containers = new ConcurrentHashMap<>();
	public final Object lock = new Object();

	public final View.OnClickListener clickListener = ClickListeners.EMPTY_CLICK_LISTENER;

	/**
	 * Creates a new ad loader for the host activity.
	 */
	public void startAdSession() {
		adManager = new AdLoader(activity);
		adManager.load(activity, true, null);
		// Cleared only after load has been called, so the flag changes only once the new loader
		// has been created and loaded.
		sharedLoader = false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		final boolean isActivity = activity != null;

		if(isActivity && activity instanceof AdActivity) {
			// Taking the host's loader leaves sharedLoader true, and startAdSession is then
			// skipped.
			adManager = ((AdActivity) activity).adLoader;
		}

		// Find out, if the activity has a session already running:
		if(adManager == null) {
			// Start new session if none available yet:
			if(isActivity) startAdSession();
		}
	}

	@Override
	public void onDestroy() {
		// The loader is released before super.onDestroy, while the containers map is still filled.
		if(adManager != null) adManager.destroy(containers);
		super.onDestroy();
	}

	@Override
	public void onPause() {
		if(adManager != null) adManager.pause(sharedLoader, containers);
		super.onPause();
	}

	@Override
	public void onResume() {
		if(adManager != null) adManager.resume(sharedLoader, containers);
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		if(adManager != null) adManager.saveState(sharedLoader, bundle);
		super.onSaveInstanceState(bundle);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		if(view != null) view.setOnClickListener(clickListener);
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		if(adManager != null) adManager.restoreState(sharedLoader, savedInstanceState);
		super.onViewStateRestored(savedInstanceState);
	}
}
