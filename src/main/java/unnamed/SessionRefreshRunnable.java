/*
 * Each run hands a new SessionTask, built on the controller's shared state, to that state's
 * executor.
 */
package unnamed;

public class SessionRefreshRunnable implements Runnable {
    public final SessionController worker;

    public SessionRefreshRunnable(SessionController sessionController) {
        worker = sessionController;
    }

    @Override
    public void run() {
        worker.state.executor.execute(new SessionTask(worker.state));
    }
}
