/*
 * Drops one entry from the owner's task cache and cancels the task that was removed, if one was
 * found.
 */
package unnamed;

import java.util.Map;

public class CacheRemoveTask extends com.bytedance.sdk.component.g.g {

    public final boolean memory;
    public final boolean rawKey;
    public final String key;
    public final TaskCache owner;

    public CacheRemoveTask(TaskCache owner, String name, boolean memory, boolean rawKey, String key) {
        super(name);
        this.owner = owner;
        this.memory = memory;
        this.rawKey = rawKey;
        this.key = key;
    }

    @Override
    public void run() {
        Task task = null;
        synchronized (owner.caches) {
            // Slot 1 holds memory entries and slot 0 the rest. The key is hashed unless rawKey is
            // set.
            Map<String, CallbackTask> cacheTasks = owner.caches.get(memory ? 1 : 0);
            if (cacheTasks != null) {
                task = cacheTasks.remove(rawKey ? key : KeyHasher.hash(key));
            }
        }
        if (task != null) {
            // The cancel runs after the lock on owner.caches is released.
            task.cancel();
        }
    }
}
