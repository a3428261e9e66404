/*
 * Interface for tracking views: trackView takes a view, JSON data, a listener and two flags;
 * getViewData returns JSON.
 */
package unnamed;

import android.view.View;

import org.json.JSONObject;

/**
 * Base template for view tracking
 */

public interface ViewTracker {

    void trackView(View view, JSONObject viewData, ViewTrackerListener viewTrackerListener, boolean isRoot, boolean deepScan);

    JSONObject getViewData(View view);

    interface ViewTrackerListener {
    }
}
