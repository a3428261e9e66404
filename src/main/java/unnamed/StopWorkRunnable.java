package unnamed;

import androidx.work.impl.WorkDatabase;

public class StopWorkRunnable implements Runnable {
    public static final String TAG = Logger2.tagWithPrefix("StopWorkRunnable");

    public WorkManagerImpl manager;
    public String workSpecId;

    public StopWorkRunnable(WorkManagerImpl manager, String workSpecId) {
        this.manager = manager;
        this.workSpecId = workSpecId;
    }

    public void run() {
        WorkDatabase workDatabase = manager.workDatabase;
        WorkSpecDao workSpecDao = workDatabase.workSpecDao();
        // The state reset and the processor stop share one transaction; if either throws,
        // setTransactionSuccessful is skipped and the state change rolls back.
        workDatabase.beginTransaction();
        try {
            WorkSpecDaoImpl dao = (WorkSpecDaoImpl) workSpecDao;
            // Only a RUNNING spec returns to ENQUEUED; other states are left unchanged.
            if (dao.getState(workSpecId) == WorkState.RUNNING) {
                dao.setState(WorkState.ENQUEUED, workSpecId);
            }
            boolean isStopped = manager.processor.stopWork(workSpecId);
            Logger2.get().debug(TAG,
                    String.format("StopWorkRunnable for %s; Processor.stopWork = %s", workSpecId, isStopped));
            workDatabase.setTransactionSuccessful();
        } finally {
            workDatabase.endTransaction();
        }
    }
}
