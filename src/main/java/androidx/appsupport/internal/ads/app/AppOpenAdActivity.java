/*
 * Shows an app-open ad when the user comes back after being away for at least
 * AdConfig.appOpenInterval. Navigation the activity starts itself sets launchingActivity.
 * Finishing, activity results and permission results set the shared skipNextAdFlag, so those
 * resumes show nothing. onPause records when the user left, and onResume makes the decision and
 * then clears the per-pause state; subclasses gate everything through shouldShowAd.
 */
package androidx.appsupport.internal.ads.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AdCallback;
import unnamed.AdConfig;
import unnamed.AdNetwork;
import unnamed.AdStateManager;
import unnamed.AppOpenAdTask;
import unnamed.CleverAdTask;

public abstract class AppOpenAdActivity extends CleverAdActivity {

  public static final AdStateManager appOpenPolicy = AdStateManager.getInstance();
  /**
   * Static, so a finish or result in any instance suppresses the next ad decision in whichever
   * instance resumes next. It is reset to false by the next onResume whose shouldShowAd returns
   * true.
   */
  public static final AtomicBoolean skipNextAdFlag = new AtomicBoolean();

  public boolean paused;
  public boolean launchingActivity;
  public boolean adShowing;
  /**
   * Wall-clock time of the last pause not caused by launching an activity; 0 means none was
   * recorded.
   */
  public long pauseTime;

  /**
   * onClosed clears adShowing so a later resume can show again; failures and shows go to the
   * overridable hooks.
   */
  public final AdCallback adCallback = new AdCallback() {
    @Override
    public void onClosed(AdNetwork network) {
      adShowing = false;
    }

    @Override
    public void onFailed(AdNetwork network, String message) {
      onAdFailed();
    }

    @Override
    public void onShown(AdNetwork network) {
      onAdShown();
    }
  };

  @Override
  public void finish() {
    skipNextAdFlag.set(true);
    super.finish();
  }

  @Override
  public void finishActivity(int requestCode) {
    skipNextAdFlag.set(true);
    super.finishActivity(requestCode);
  }

  @Override
  @Deprecated
  public void finishActivityFromChild(Activity child, int requestCode) {
    skipNextAdFlag.set(true);
    super.finishActivityFromChild(child, requestCode);
  }

  @Override
  public void finishAffinity() {
    skipNextAdFlag.set(true);
    super.finishAffinity();
  }

  @Override
  public void finishAfterTransition() {
    skipNextAdFlag.set(true);
    super.finishAfterTransition();
  }

  @Override
  public void finishAndRemoveTask() {
    skipNextAdFlag.set(true);
    super.finishAndRemoveTask();
  }

  @Override
  @Deprecated
  public void finishFromChild(Activity child) {
    skipNextAdFlag.set(true);
    super.finishFromChild(child);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    skipNextAdFlag.set(true);
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    this.paused = false;
    this.launchingActivity = false;
    this.adShowing = false;
  }

  @Override
  public void onPause() {
    super.onPause();

    paused = true;
    if (!launchingActivity) {
      // A pause triggered by this activity's own start call keeps pauseTime at 0, which blocks the
      // ad on return.
      pauseTime = System.currentTimeMillis();
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    skipNextAdFlag.set(true);
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  @Override
  public void onResume() {
    super.onResume();

    if (shouldShowAd()) {
      if (skipNextAdFlag.get()) {
        skipNextAdFlag.set(false);
      } else if (appOpenPolicy.isReady()) {
        if (paused && !launchingActivity) {
          long now = System.currentTimeMillis();
          // Example: with an interval of 30000, a pause at 1000 and a resume at 31000 give 30000
          // and qualify; a resume at 30999 does not.
          boolean intervalElapsed = pauseTime > 0L && now - pauseTime >= AdConfig.appOpenInterval;
          // adShowing prevents a second task from starting while one ad is still waiting for its
          // close.
          if (intervalElapsed && !adShowing && paused && !launchingActivity) {
            adShowing = true;
            AppOpenAdTask adTask = new AppOpenAdTask(this);
            // The task runs inline on the main thread and is otherwise posted there through
            // runOnUiThread.
            if (Looper.myLooper() == Looper.getMainLooper()) {
              adTask.run();
            } else {
              runOnUiThread(adTask);
            }
          }
        }
      } else {
        // When the policy is not ready, any pending show state is dropped. If appOpenFallback is
        // set, a CleverAdTask is started on the main thread instead.
        adShowing = false;
        if (AdConfig.appOpenFallback) {
          CleverAdTask adTask = new CleverAdTask(this);
          if (Looper.myLooper() == Looper.getMainLooper()) {
            adTask.run();
          } else {
            runOnUiThread(adTask);
          }
        }
      }
    }
    // Reset all state flags after each onResume().
    this.paused = false;
    // These resets run even when shouldShowAd is false or the flag was consumed, so each pause is
    // judged only once.
    this.launchingActivity = false;
    this.pauseTime = 0L;
  }

  @Override
  public void startActivities(Intent[] intents) {
    // Every start override sets this before delegating, so the pause that follows is recognised as
    // self-initiated.
    launchingActivity = true;
    super.startActivities(intents);
  }

  @Override
  public void startActivity(Intent intent) {
    launchingActivity = true;
    super.startActivity(intent);
  }

  @Override
  @Deprecated
  public void startActivityForResult(Intent intent, int requestCode) {
    launchingActivity = true;
    super.startActivityForResult(intent, requestCode);
  }

  @Override
  @Deprecated
  public void startActivityFromChild(Activity child, Intent intent, int requestCode, Bundle options) {
    launchingActivity = true;
    super.startActivityFromChild(child, intent, requestCode, options);
  }

  @Override
  public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode, Bundle options) {
    launchingActivity = true;
    super.startActivityFromFragment(fragment, intent, requestCode, options);
  }

  @Override
  public boolean startActivityIfNeeded(Intent intent, int requestCode, Bundle options) {
    launchingActivity = true;
    return super.startActivityIfNeeded(intent, requestCode, options);
  }

  @Override
  public boolean startNextMatchingActivity(Intent intent, Bundle options) {
    launchingActivity = true;
    return super.startNextMatchingActivity(intent, options);
  }

  @Override
  public void startActivities(Intent[] intents, Bundle options) {
    launchingActivity = true;
    super.startActivities(intents, options);
  }

  @Override
  public void startActivity(Intent intent, Bundle options) {
    launchingActivity = true;
    super.startActivity(intent, options);
  }

  @Override
  @Deprecated
  public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
    launchingActivity = true;
    super.startActivityForResult(intent, requestCode, options);
  }

  @Override
  public void startActivityFromFragment(androidx.fragment.app.Fragment fragment, Intent intent, int requestCode, Bundle options) {
    launchingActivity = true;
    super.startActivityFromFragment(fragment, intent, requestCode, options);
  }

  /**
   * Empty hooks invoked by adCallback; subclasses override them to react to failed or shown
   * app-open ads.
   */
  public void onAdFailed() {
  }

  public void onAdShown() {
  }

  public abstract boolean shouldShowAd();
}
