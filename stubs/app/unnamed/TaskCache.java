/* Stand-in for a piece of the Pangle SDK (not served) that CacheRemoveTask works on: the cache of pending
 * load tasks, slot 0 for the disk cache and slot 1 for the memory cache, each map keyed by cache key. */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class TaskCache {
    public final Map<Integer, Map<String, CallbackTask>> caches = new HashMap<>();
}
