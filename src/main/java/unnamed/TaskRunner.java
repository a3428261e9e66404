/*
 * Runs an AsyncTask on the shared thread pool, so tasks run in parallel instead of one after
 * another.
 */
package unnamed;

import android.os.AsyncTask;

public final class TaskRunner {
    private TaskRunner() {
    }

    @SafeVarargs
    public static <P> void execute(AsyncTask<P, ?, ?> task, P... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
