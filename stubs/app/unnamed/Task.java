/* Stand-in for a piece of the Pangle SDK (not served) that CacheRemoveTask works on: a task that can be cancelled. */
package unnamed;

public interface Task {
    void cancel();
}
