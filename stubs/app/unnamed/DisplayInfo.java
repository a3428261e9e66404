/* Stand-in for a piece of the ad measurement SDK (not served) that AppInitializer activates: the display values it measures with. */
package unnamed;

import android.view.WindowManager;

public final class DisplayInfo {
    public static float density;
    public static WindowManager windowManager;
}
