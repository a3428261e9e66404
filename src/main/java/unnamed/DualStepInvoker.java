/*
 * Captures the arguments of one audio underrun report at construction, so that a ListenerSet can
 * hand the same values to each registered listener. invoke casts its argument, so a listener that
 * is not an AnalyticsListener causes ClassCastException.
 */
package unnamed;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.util.ListenerSet;

/**
 * Event that makes a registered AnalyticsListener run onAudioUnderrun with the stored fields.
 */
public final class DualStepInvoker implements ListenerSet.Event {
   public final AnalyticsListener.EventTime eventTime;
   public final int bufferSize;
   public final long bufferSizeMs;
   public final long elapsedSinceLastFeedMs;

   @Override
   public final void invoke(Object registry) {
      ((AnalyticsListener)registry).onAudioUnderrun(eventTime, bufferSize, bufferSizeMs, elapsedSinceLastFeedMs);
   }

   public DualStepInvoker(AnalyticsListener.EventTime eventTime, int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
      this.eventTime = eventTime;
      this.bufferSize = bufferSize;
      this.bufferSizeMs = bufferSizeMs;
      this.elapsedSinceLastFeedMs = elapsedSinceLastFeedMs;
   }
}
