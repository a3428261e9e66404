package unnamed;

import com.google.android.exoplayer2.drm.DrmSessionEventListener;

/**
 * Deferred call that passes the dispatcher's window index and period id to cb.onDrmKeysLoaded when run.
 */
public final class DispatchRunnable implements Runnable {
    public final DrmSessionEventListener.EventDispatcher item;
    public final DrmSessionEventListener cb;

    public DispatchRunnable(DrmSessionEventListener.EventDispatcher item, DrmSessionEventListener cb) {
        this.item = item;
        this.cb = cb;
    }

    @Override public final void run() {
        DrmSessionEventListener.EventDispatcher incoming = item;

        cb.onDrmKeysLoaded(incoming.windowIndex, incoming.mediaPeriodId);
    }
}
