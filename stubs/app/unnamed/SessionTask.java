/* Stand-in for a piece of the ad SDK (not served) that SessionRefreshRunnable drives: the refresh itself; it stamps
 * the session with the time of the refresh. */
package unnamed;

public class SessionTask implements Runnable {
    public final SessionState state;

    public SessionTask(SessionState state) {
        this.state = state;
    }

    @Override
    public void run() {
        state.refreshedAtMs = System.currentTimeMillis();
    }
}
