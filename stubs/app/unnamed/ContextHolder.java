/* Stand-in for a piece of the ad measurement SDK (not served) that AppInitializer activates: the holder of the application context. */
package unnamed;

import android.content.Context;

public final class ContextHolder {
    public static final ContextHolder instance = new ContextHolder();

    public Context context;
}
