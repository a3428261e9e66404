/* Stand-in for the SDK task (not served) that CountDownRunnable counts down: it waits for
 * pendingCount calls, then records that its action started, or the failure that ended it. */
package unnamed;

public class CountedTask {
    public final Object lock = new Object();
    public long pendingCount;
    public boolean finished;
    public boolean started;
    public Exception failure;

    public CountedTask(long pendingCount) {
        this.pendingCount = pendingCount;
    }

    public void markStarted() {
        started = true;
    }

    public void fail(Exception e) {
        failure = e;
        finished = true;
    }
}
