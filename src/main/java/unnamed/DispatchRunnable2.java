package unnamed;

import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSourceEventListener;

/**
 * Captures the four arguments up front so the dispatch runs later, on whichever thread executes
 * it.
 */
public final class DispatchRunnable2 implements Runnable {
    public final MediaSourceEventListener.EventDispatcher args;
    public final MediaSourceEventListener dispatcher;
    public final LoadEventInfo request;
    public final MediaLoadData response;

    @Override
    public final void run() {
        MediaSourceEventListener.EventDispatcher args = this.args;
        MediaSourceEventListener dispatcher = this.dispatcher;
        LoadEventInfo request = this.request;
        MediaLoadData response = this.response;
        // The two callback arguments are passed unpacked, first before second.
        dispatcher.onLoadStarted(args.windowIndex, args.mediaPeriodId, request, response);
    }

    public DispatchRunnable2(MediaSourceEventListener.EventDispatcher args, MediaSourceEventListener dispatcher, LoadEventInfo request, MediaLoadData response) {
        this.args = args;
        this.dispatcher = dispatcher;
        this.request = request;
        this.response = response;
    }
}
