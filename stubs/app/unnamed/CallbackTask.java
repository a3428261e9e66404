/* Stand-in for a piece of the Pangle SDK (not served) that CacheRemoveTask works on: a pending load task whose
 * callback is dropped once it is cancelled. */
package unnamed;

public class CallbackTask implements Task {
    public volatile boolean cancelled;

    @Override
    public void cancel() {
        cancelled = true;
    }
}
