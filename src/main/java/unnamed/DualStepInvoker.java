package unnamed;

/**
 * Event that makes a registered PlaybackEventListener run onDualStep; the stored fields are not
 * passed to it.
 */
public final class DualStepInvoker implements ListenerHub.Event {
   public final PlaybackEventListener.EventInfo factory;
   public final int index;
   public final long startDelayMs;
   public final long endDelayMs;

   @Override
   public final void invoke(Object registry) {
      ((PlaybackEventListener)registry).onDualStep();
   }

   public DualStepInvoker(PlaybackEventListener.EventInfo factory, int index, long startDelayMs, long endDelayMs) {
      this.factory = factory;
      this.index = index;
      this.startDelayMs = startDelayMs;
      this.endDelayMs = endDelayMs;
   }
}
