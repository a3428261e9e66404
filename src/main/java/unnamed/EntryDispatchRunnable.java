package unnamed;

public final class EntryDispatchRunnable
  implements Runnable {

  public final CallbackDispatcher.CallbackArgs entry;
  public final CallbackDispatcher owner;
  public final DispatchCallback callback;

  /**
   * Defers owner.dispatch with the entry's index and id to whichever thread runs this.
   */
  public final void run() {
    owner.dispatch(entry.index, entry.id, callback);
  }

  public EntryDispatchRunnable(CallbackDispatcher.CallbackArgs entry, CallbackDispatcher owner, DispatchCallback callback) {
    this.entry = entry;
    this.owner = owner;
    this.callback = callback;
  }

}
