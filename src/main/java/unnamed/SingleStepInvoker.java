package unnamed;

/**
 * Event that makes a registered PlaybackEventListener run onSingleStep; the stored fields are not
 * passed to it.
 */
public final class SingleStepInvoker implements ListenerHub.Event {
   public final PlaybackEventListener.EventInfo factory;
   public final int index;
   public final long delayMs;

   /**
    * The registry must be a PlaybackEventListener, or the cast throws ClassCastException.
    */
   @Override
   public final void invoke(Object registry) {
      ((PlaybackEventListener)registry).onSingleStep();
   }

   public SingleStepInvoker(PlaybackEventListener.EventInfo factory, int index, long delayMs) {
      this.factory = factory;
      this.index = index;
      this.delayMs = delayMs;
   }
}
