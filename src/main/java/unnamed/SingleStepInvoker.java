package unnamed;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.util.ListenerSet;

/**
 * Event that makes a registered AnalyticsListener run onDroppedVideoFrames with the stored fields.
 */
public final class SingleStepInvoker implements ListenerSet.Event {
   public final AnalyticsListener.EventTime eventTime;
   public final int index;
   public final long delayMs;

   /**
    * The registry must be an AnalyticsListener, or the cast throws ClassCastException.
    */
   @Override
   public final void invoke(Object registry) {
      ((AnalyticsListener)registry).onDroppedVideoFrames(eventTime, index, delayMs);
   }

   public SingleStepInvoker(AnalyticsListener.EventTime eventTime, int index, long delayMs) {
      this.eventTime = eventTime;
      this.index = index;
      this.delayMs = delayMs;
   }
}
