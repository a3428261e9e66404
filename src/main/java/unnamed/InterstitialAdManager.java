/*
 * Loads interstitials from AdMob, Pangle and MAd in parallel and sends the events of whichever is
 * shown to one stored AdCallback. load reports through a SplashAdListener: the first success is
 * reported, and a failure is reported only when all three have answered with no success. Show
 * events pass through shown, closed and failed. closed and failed clear callback before calling
 * it, so one show ends that callback only once. shown also records the show time in AdTimeStore's
 * preferences.
 */
package unnamed;

import android.app.Activity;

import androidx.appsupport.internal.ads.app.AdActivity;

import com.android.ads.bridge.pangle.format.PangleInterstitialAd;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * An activity's interstitials, one per network (AdMob, Pangle, MAd). AdActivity.showInterstitialAd
 * stores the caller's callback here before showing; whatever happens, it then gets exactly one
 * onClosed: when the ad closes, or after onFailed when none shows.
 */
public class InterstitialAdManager {
    /**
     * Set before a show; closed and failed clear it.
     */
    public AdCallback callback;
    public InterstitialAd admobInterstitial;
    public FullScreenAd pangleInterstitial;
    public AppOpenAd madInterstitial;
    public final EventTracker eventTracker = new EventTracker();

    /** Relays the Pangle interstitial's events to the stored callback. */
    public final AdCallback pangleSlot = new AdCallback() {
        @Override
        public void onShown(AdNetwork network) {
            shown(network);
        }

        @Override
        public void onClosed(AdNetwork network) {
            closed(network);
        }
    };

    private final Activity activity;
    /**
     * Network loads still outstanding in the current round; load resets it to 3.
     */
    private int pendingLoads;
    /**
     * Whether the listener has already heard onAdLoaded in this round.
     */
    private boolean reported;

    public InterstitialAdManager(Activity activity) {
        this.activity = activity;
    }

    /** Loads every network's interstitial; the listener hears of the first that loads, or that none did. */
    public void load(Activity activity, final SplashAdListener listener) {
        // Example: AdMob fails (2 left), Pangle loads (1 left, listener told), MAd fails (0 left
        // but already reported, so silent).
        pendingLoads = 3;
        reported = false;
        final SplashAdListener each = new SplashAdListener() {
            @Override
            public void onAdFailed(AdNetwork network, String message) {
                // Only the final answer, and only when nothing loaded, reaches the listener,
                // carrying that last network and message.
                if (--pendingLoads == 0 && !reported && listener != null) {
                    listener.onAdFailed(network, message);
                }
            }

            @Override
            public void onAdLoaded(AdNetwork network) {
                pendingLoads--;
                // Later successes still lower the count but are not reported again.
                if (!reported && listener != null) {
                    reported = true;
                    listener.onAdLoaded(network);
                }
            }
        };
        // Without a usable AdMob id the AdMob slot fails at once, so the count can still reach
        // zero.
        if (AdSetup.isUsableValue(AdConfig.admobInterstitialId)) {
            InterstitialAd.load(activity, AdConfig.admobInterstitialId, AdController.newRequest(), new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd ad) {
                    admobInterstitial = ad;
                    // The event relay is attached as soon as the ad exists, before any show.
                    ad.setFullScreenContentCallback(admobEvents);
                    each.onAdLoaded(AdNetwork.ADM);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                    each.onAdFailed(AdNetwork.ADM, error.getMessage());
                }
            });
        } else {
            each.onAdFailed(AdNetwork.ADM, "UnitID has not been configured or Invalid");
        }
        // Each round builds new Pangle and MAd ads, replacing those from the earlier round.
        pangleInterstitial = new PangleInterstitialAd();
        pangleInterstitial.loadAd(each);
        madInterstitial = new AppOpenAd(activity, madEvents);
        madInterstitial.load(each);
    }

    private final FullScreenContentCallback admobEvents = new FullScreenContentCallback() {
        @Override
        public void onAdShowedFullScreenContent() {
            shown(AdNetwork.ADM);
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            // The AdMob ad is single use; clearing it makes AdMob count as not loaded in isLoaded.
            admobInterstitial = null;
            closed(AdNetwork.ADM);
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError error) {
            admobInterstitial = null;
            failed(AdNetwork.ADM, error.getMessage());
        }
    };

    private final AppOpenAd.Listener madEvents = new AppOpenAd.Listener() {
        @Override
        public void onAdShown() {
            shown(AdNetwork.MAD);
        }

        @Override
        public void onAdClicked() {
            if (callback != null) {
                callback.onAdClicked(AdNetwork.MAD);
            }
        }

        @Override
        public void onAdClosed() {
            closed(AdNetwork.MAD);
        }
    };

    /**
     * True when any network has an ad ready; AdMob counts as soon as its ad object exists.
     */
    public boolean isLoaded() {
        return admobInterstitial != null || (pangleInterstitial != null && pangleInterstitial.isLoaded())
                || (madInterstitial != null && madInterstitial.isLoaded());
    }

    /**
     * isReady and canShowAd both ignore trigger and answer isLoaded.
     */
    public boolean isReady(int trigger) {
        return isLoaded();
    }

    public boolean canShowAd(int trigger) {
        return isLoaded();
    }

    public void show(Activity activity, AdCallback callback, boolean loaded) {
        showAd(activity, callback, loaded);
    }

    /** Shows the loaded interstitial in the activity; when there is none, fails and closes at once. */
    public void showAd(Activity activity, AdCallback callback, boolean loaded) {
        // A loaded true with an activity that is not an AdActivity also takes the failure branch.
        if (loaded && activity instanceof AdActivity) {
            ((AdActivity) activity).showInterstitialAd(callback);
        } else if (callback != null) {
            callback.onFailed(AdNetwork.NONE, "The Ad is not loaded");
            callback.onClosed(AdNetwork.NONE);
        }
    }

    public boolean getBlockedState(Activity activity) {
        return !ActivityUtils.isActive(activity);
    }

    public Activity resolveActivity(Activity activity) {
        // Falls back to the activity given at construction.
        return activity != null ? activity : this.activity;
    }

    /** No network could show: the stored callback fails and closes. */
    public void onLoadAdFailed() {
        // Uses the message of the last tracked error, which is null when none has been tracked.
        failed(AdNetwork.NONE, eventTracker.lastError);
    }

    public void destroy() {
        if (pangleInterstitial != null) {
            pangleInterstitial.adDestroy();
        }
    }

    private void shown(AdNetwork network) {
        // Wall-clock milliseconds, written with apply, so the write completes asynchronously.
        AdTimeStore.getPreferences(activity).edit()
                .putLong(AdTimeStore.KEY_LAST_SHOWN_TIME, System.currentTimeMillis()).apply();
        if (callback != null) {
            callback.onShown(network);
        }
    }

    private void closed(AdNetwork network) {
        // Clearing before the call means a repeated close finds null, and a callback that starts
        // another show keeps its new callback.
        AdCallback cb = callback;
        callback = null;
        if (cb != null) {
            cb.onClosed(network);
        }
    }

    private void failed(AdNetwork network, String message) {
        AdCallback cb = callback;
        callback = null;
        if (cb != null) {
            // onFailed is always followed by onClosed on the same callback.
            cb.onFailed(network, message);
            cb.onClosed(network);
        }
    }

    /** Show errors: a show that threw fails and closes the stored callback. */
    public final class EventTracker {
        /**
         * Last show error message, read by onLoadAdFailed and trackFailure.
         */
        String lastError;

        public void trackError(AdNetwork network, String message) {
            lastError = message;
            // Logged with the network as a prefix.
            AdController.HttpHelper.logError(network + ": " + message);
        }

        public void trackFailure(AdNetwork network) {
            // Fails with the last tracked message, not a message passed in.
            failed(network, lastError);
        }
    }
}
