package unnamed;

import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSourceEventListener;

public final class EntryDispatchRunnable
  implements Runnable {

  public final MediaSourceEventListener.EventDispatcher entry;
  public final MediaSourceEventListener owner;
  public final MediaLoadData callback;

  /**
   * Defers owner.onDownstreamFormatChanged with the entry's window index and period id to whichever thread runs this.
   */
  public final void run() {
    owner.onDownstreamFormatChanged(entry.windowIndex, entry.mediaPeriodId, callback);
  }

  public EntryDispatchRunnable(MediaSourceEventListener.EventDispatcher entry, MediaSourceEventListener owner, MediaLoadData callback) {
    this.entry = entry;
    this.owner = owner;
    this.callback = callback;
  }

}
