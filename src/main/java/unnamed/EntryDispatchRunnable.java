/*
 * Captures one downstream-format-change event, made up of the dispatcher, the target listener and
 * the load data, so it can be posted and delivered later. run reads windowIndex and mediaPeriodId
 * from the dispatcher when it executes, so it reports the values the dispatcher holds at that
 * moment.
 */
package unnamed;

import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSourceEventListener;

public final class EntryDispatchRunnable
  implements Runnable {

  public final MediaSourceEventListener.EventDispatcher eventDispatcher;
  public final MediaSourceEventListener listener;
  public final MediaLoadData mediaLoadData;

  /**
   * Defers listener.onDownstreamFormatChanged with the dispatcher's window index and period id to whichever thread runs this.
   */
  public final void run() {
    listener.onDownstreamFormatChanged(eventDispatcher.windowIndex, eventDispatcher.mediaPeriodId, mediaLoadData);
  }

  public EntryDispatchRunnable(MediaSourceEventListener.EventDispatcher eventDispatcher, MediaSourceEventListener listener, MediaLoadData mediaLoadData) {
    this.eventDispatcher = eventDispatcher;
    this.listener = listener;
    this.mediaLoadData = mediaLoadData;
  }

}
