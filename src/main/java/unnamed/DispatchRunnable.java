package unnamed;

/**
 * Deferred call that passes the request's first and second values to cb.process when run.
 */
public final class DispatchRunnable implements Runnable {
    public final ChunkSource.Request item;
    public final ChunkSource cb;

    public DispatchRunnable(ChunkSource.Request item, ChunkSource cb) {
        this.item = item;
        this.cb = cb;
    }

    @Override public final void run() {
        ChunkSource.Request incoming = item;

        cb.process(incoming.first, incoming.second);
    }
}
