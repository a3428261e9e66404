package unnamed;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.util.ListenerSet;

/**
 * Event that makes a registered AnalyticsListener run onDroppedVideoFrames with the stored fields.
 */
public final class SingleStepInvoker implements ListenerSet.Event {
   public final AnalyticsListener.EventTime eventTime;
   public final int droppedFrames;
   public final long elapsedMs;

   /**
    * The listener must be an AnalyticsListener, or the cast throws ClassCastException.
    */
   @Override
   public final void invoke(Object listener) {
      ((AnalyticsListener)listener).onDroppedVideoFrames(eventTime, droppedFrames, elapsedMs);
   }

   public SingleStepInvoker(AnalyticsListener.EventTime eventTime, int droppedFrames, long elapsedMs) {
      this.eventTime = eventTime;
      this.droppedFrames = droppedFrames;
      this.elapsedMs = elapsedMs;
   }
}
