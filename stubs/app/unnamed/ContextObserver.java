/* Stand-in for a piece of the ad measurement SDK (not served) that AppInitializer activates: the content observer that watches the
 * device state for the registry. */
package unnamed;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

public class ContextObserver extends ContentObserver {
    public final Context context;
    public final StateProvider provider;
    public final ObserverRegistry registry;

    public ContextObserver(Handler handler, Context context, StateProvider provider, ObserverRegistry registry) {
        super(handler);
        this.context = context;
        this.provider = provider;
        this.registry = registry;
    }
}
