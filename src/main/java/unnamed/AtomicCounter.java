package unnamed;

/** Counts requests in flight; onComplete runs when the last one is done. */
public class AtomicCounter {
    public int count;
    public Runnable onComplete;

    public synchronized void increment() {
        count++;
    }

    public void decrement() {
        boolean done;
        synchronized (this) {
            done = --count == 0 && onComplete != null;
        }
        if (done) {
            onComplete.run();
        }
    }
}
