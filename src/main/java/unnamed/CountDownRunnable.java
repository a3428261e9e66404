/*
 * Counts down a shared CountedTask under its lock and runs the action on the call that brings the
 * pending count to exactly zero; a finished task ignores calls, and calls past zero report a
 * failure.
 */
package unnamed;

/**
 * Decrements the task's pending count; when it reaches zero the action runs and failures are
 * reported to the task.
 */
public final class CountDownRunnable implements Runnable {
  public final CountedTask target;
  public final Runnable action;

  public CountDownRunnable(CountedTask task, Runnable counterAction) {
    target = task;
    action = counterAction;
  }

  @Override
  public final void run() {
    CountedTask task = target;
    Runnable runnable = action;
    synchronized (task.lock) {
      if (!task.finished) {
        long remaining = task.pendingCount - 1;
        task.pendingCount = remaining;
        // With pendingCount 2, the first run leaves 1 and does nothing, the second reaches 0 and
        // runs the action, and a third, if the task is not finished, gets -1 and fails.
        if (remaining <= 0) {
          if (remaining >= 0) {
            task.markStarted();
            try {
              runnable.run();
              return;
            } catch (IllegalStateException e) {
              task.fail(e);
              return;
            } catch (Exception ex) {
              task.fail(new IllegalStateException(ex));
              return;
            }
          } else {
            task.fail(new IllegalStateException());
          }
        }
      }
    }
  }
}
