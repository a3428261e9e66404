/*
 * Stops one WorkManager work item by spec id inside a single database transaction: a RUNNING spec
 * is put back to ENQUEUED, the processor is asked to stop it, and the processor's answer is
 * logged.
 */
package unnamed;

import androidx.work.Logger;
import androidx.work.WorkInfo;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpecDao;

public class StopWorkRunnable implements Runnable {
    public static final String TAG = Logger.tagWithPrefix("StopWorkRunnable");

    public WorkManagerImpl manager;
    public String workSpecId;

    public StopWorkRunnable(WorkManagerImpl manager, String workSpecId) {
        this.manager = manager;
        this.workSpecId = workSpecId;
    }

    public void run() {
        WorkDatabase workDatabase = manager.getWorkDatabase();
        WorkSpecDao workSpecDao = workDatabase.workSpecDao();
        workDatabase.beginTransaction();
        try {
            // Any state other than RUNNING is left as it is.
            if (workSpecDao.getState(workSpecId) == WorkInfo.State.RUNNING) {
                workSpecDao.setState(WorkInfo.State.ENQUEUED, workSpecId);
            }
            boolean isStopped = manager.getProcessor().stopWork(workSpecId);
            Logger.get().debug(TAG,
                    String.format("StopWorkRunnable for %s; Processor.stopWork = %s", workSpecId, isStopped));
            workDatabase.setTransactionSuccessful();
        } finally {
            // Ending in finally commits only if setTransactionSuccessful was reached; if stopWork
            // throws, the state change is rolled back.
            workDatabase.endTransaction();
        }
    }
}
