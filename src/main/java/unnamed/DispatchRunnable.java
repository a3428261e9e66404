package unnamed;

import com.google.android.exoplayer2.drm.DrmSessionEventListener;

/**
 * Deferred call that passes the dispatcher's window index and period id to listener.onDrmKeysLoaded when run.
 */
public final class DispatchRunnable implements Runnable {
    public final DrmSessionEventListener.EventDispatcher eventDispatcher;
    public final DrmSessionEventListener listener;

    public DispatchRunnable(DrmSessionEventListener.EventDispatcher eventDispatcher, DrmSessionEventListener listener) {
        this.eventDispatcher = eventDispatcher;
        this.listener = listener;
    }

    @Override public final void run() {
        listener.onDrmKeysLoaded(eventDispatcher.windowIndex, eventDispatcher.mediaPeriodId);
    }
}
