/* Stand-in for a piece of the ad SDK (not served) that SessionRefreshRunnable drives: the controller that owns
 * the session state. */
package unnamed;

public class SessionController {
    public final SessionState state;

    public SessionController(SessionState state) {
        this.state = state;
    }
}
