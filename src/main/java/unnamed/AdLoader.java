/*
 * Ties an activity's ad work to one InterstitialAdManager created with it. load goes to that
 * manager only when an interstitial is wanted, and isAdAvailable reflects whether it has loaded.
 * destroy frees the ads in the given containers and then the manager. The pause, resume and state
 * methods do nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.appsupport.madnetwork.widget.NativeAdView;

import com.android.ads.bridge.pangle.format.PangleNativeBanner;

import java.util.Map;

/** An activity's ads: its interstitial manager, and the containers it fills on the main thread. */
public class AdLoader {
    /**
     * Bound to the main looper, so anything posted to it can touch views.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final InterstitialAdManager manager;

    public AdLoader(Activity activity) {
        this.activity = activity;
        this.manager = new InterstitialAdManager(activity);
    }

    public Context getContext() {
        return activity;
    }

    /** Loads the interstitial (when withInterstitial) and reports the outcome to the listener. */
    public void load(Activity activity, boolean withInterstitial, SplashAdListener listener) {
        if (withInterstitial) {
            manager.load(activity, listener);
        }
    }

    public InterstitialAdManager getManager() {
        return manager;
    }

    /**
     * rate and level are ignored; availability depends only on whether the interstitial has
     * loaded.
     */
    public boolean isAdAvailable(int rate, int level) {
        return manager.isLoaded();
    }

    public void pause(boolean shared, Map<String, ViewGroup> containers) {
    }

    public void resume(boolean shared, Map<String, ViewGroup> containers) {
    }

    public void saveState(boolean shared, Bundle state) {
    }

    public void restoreState(boolean shared, Bundle state) {
    }

    /** Frees the ads in the containers: Pangle banners and MAd video players. */
    public void destroy(Map<String, ViewGroup> containers) {
        PangleNativeBanner pangle = new PangleNativeBanner();
        for (ViewGroup container : containers.values()) {
            // Each container is checked for a Pangle banner, whatever ad it actually holds.
            pangle.adDestroy(container);
            for (int i = 0; i < container.getChildCount(); i++) {
                // Only direct children are checked; a MAd NativeAdView nested deeper keeps its
                // player.
                if (container.getChildAt(i) instanceof NativeAdView) {
                    ((NativeAdView) container.getChildAt(i)).releasePlayer();
                }
            }
        }
        // The caller's map is emptied, so these containers are not freed twice.
        containers.clear();
        manager.destroy();
    }
}
