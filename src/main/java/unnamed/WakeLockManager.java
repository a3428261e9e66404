package unnamed;

import android.content.Context;
import android.os.PowerManager;

import androidx.work.Logger;

import java.util.WeakHashMap;

/**
 * Creates {@link PowerManager.WakeLock}s that are labelled for easy identification.
 *
 */
public class WakeLockManager {

  public static final String TAG = Logger.tagWithPrefix("WakeLocks");

  // Maps each created wake lock to its name.
  // We are using a weak map so that it doesn't get in the way of garbage collecting.
  public static final WeakHashMap<PowerManager.WakeLock, String> WAKE_LOCK_NAMES = new WeakHashMap<>();

  /**
   * Creates a {@link PowerManager.WakeLock} instance and labels it in a way that's easily
   * discoverable and uniform.
   * <p>
   * *NOTE* - Call {@link PowerManager.WakeLock#release()} on the instance returned from this method once work is complete.
   *
   * @param context  The {@link Context} used to create the {@link PowerManager.WakeLock}.
   * @param TAG The label used for the {@link PowerManager.WakeLock}.
   * @return The wake lock instance.
   */
  public static PowerManager.WakeLock createWakeLock(Context context, String TAG) {
    // The service is looked up through the application context, independent of the caller's
    // context.
    PowerManager powerManager = (PowerManager) context.getApplicationContext()
        .getSystemService(Context.POWER_SERVICE);

    String wakeLockName = "WorkManager: " + TAG;
    // A partial wake lock keeps the CPU on while the screen may turn off; it is created but not
    // acquired here.
    PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, wakeLockName);
    // Synchronized because WeakHashMap is not thread-safe and locks may be created from several
    // threads.
    synchronized (WAKE_LOCK_NAMES) {
      WAKE_LOCK_NAMES.put(wakeLock, wakeLockName);
    }

    return wakeLock;
  }

}
