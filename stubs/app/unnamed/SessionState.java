/* Stand-in for a piece of the ad SDK (not served) that SessionRefreshRunnable drives: the session state, with the
 * executor its refresh runs on and the time of the last refresh. */
package unnamed;

import java.util.concurrent.Executor;

public class SessionState {
    public final Executor executor;
    public volatile long refreshedAtMs;

    public SessionState(Executor executor) {
        this.executor = executor;
    }
}
