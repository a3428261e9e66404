/*
 * Stand-in for Firebase's AnalyticsConnector (not on Maven Central): logs an event with its
 * origin and parameters.
 */
package unnamed;

import android.os.Bundle;

public interface AnalyticsBridge {
    void logEvent(String origin, String name, Bundle params);
}
