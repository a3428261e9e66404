package unnamed;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.util.ListenerSet;

/**
 * Event that makes a registered AnalyticsListener run onAudioUnderrun with the stored fields.
 */
public final class DualStepInvoker implements ListenerSet.Event {
   public final AnalyticsListener.EventTime factory;
   public final int index;
   public final long startDelayMs;
   public final long endDelayMs;

   @Override
   public final void invoke(Object registry) {
      ((AnalyticsListener)registry).onAudioUnderrun(factory, index, startDelayMs, endDelayMs);
   }

   public DualStepInvoker(AnalyticsListener.EventTime factory, int index, long startDelayMs, long endDelayMs) {
      this.factory = factory;
      this.index = index;
      this.startDelayMs = startDelayMs;
      this.endDelayMs = endDelayMs;
   }
}
