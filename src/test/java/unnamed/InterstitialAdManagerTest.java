/*
 * Checks AdActivity's interstitial flow through its InterstitialAdManager. With nothing loaded, a
 * show request reports failed and then closed on the caller's callback, and a song-tap show
 * reports onAdFinished once. A loaded ad whose show throws still ends in one failed and one
 * closed. A stubbed loaded interstitial is shown in the activity, and an InterstitialAdHelper's
 * listener passes a load error's code and message to its handler; the tests set manager fields
 * directly to control which ad looks loaded.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.appsupport.internal.ads.app.AdActivity;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.unity3d.services.ads.gmascar.handlers.ScarInterstitialAdHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Every show request ends in exactly one close on the caller's callback; load failures reach their handler. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialAdManagerTest {
    @Test
    public void showRequestsEndInOneClose() {
        AdActivity activity = Robolectric.buildActivity(AdActivity.class).setup().get();
        InterstitialAdManager manager = activity.adLoader.getManager();
        final List<String> events = new ArrayList<>();
        // Records the order of the calls, so the test checks both the sequence and that each
        // callback fires only once.
        AdCallback callback = new AdCallback() {
            @Override
            public void onFailed(AdNetwork network, String message) {
                events.add("failed");
            }

            @Override
            public void onClosed(AdNetwork network) {
                events.add("closed");
            }
        };

        // Nothing is loaded yet, so the request fails and is closed right away; no looper idling
        // is needed before the check.
        activity.showInterstitialAd(callback);
        assertEquals(Arrays.asList("failed", "closed"), events);

        // A song tap waits for onAdFinished only.
        final int[] finished = {0};
        manager.showAd(activity, new AdCallback() {
            @Override
            public void onAdFinished(AdNetwork network) {
                finished[0]++;
            }
        }, manager.isReady(0));
        assertEquals(1, finished[0]);

        // A loaded ad whose show throws still closes the callback, once.
        events.clear();
        manager.madInterstitial = new AppOpenAd(activity, null) {
            @Override
            public boolean isLoaded() {
                return true;
            }

            @Override
            public void show() {
                throw new IllegalStateException("no screen");
            }
        };
        // The exception must not escape showInterstitialAd; it is reported as failed and then
        // closed.
        activity.showInterstitialAd(callback);
        assertEquals(Arrays.asList("failed", "closed"), events);
        // After that, showAdOrFinish ends the activity.
        activity.showAdOrFinish(0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLoadedAdMobInterstitialIsShown() {
        AdActivity activity = Robolectric.buildActivity(AdActivity.class).setup().get();
        InterstitialAdManager manager = activity.adLoader.getManager();
        final List<Activity> shownIn = new ArrayList<>();
        // A stub that records the activity passed to show. Its other overrides do nothing, so the
        // manager can set it up without side effects.
        manager.admobInterstitial = new InterstitialAd() {
            @Override
            public ResponseInfo getResponseInfo() {
                return null;
            }

            @Override
            public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            }

            @Override
            public void show(Activity in) {
                shownIn.add(in);
            }
        };
        // AdCallback needs no overrides here; the test only checks where the ad is shown.
        activity.showInterstitialAd(new AdCallback() {
        });
        assertEquals(Collections.singletonList(activity), shownIn);
    }

    @Test
    public void aFailedLoadReachesTheBiddingHandler() {
        final List<String> heard = new ArrayList<>();
        InterstitialAdHelper helper = new InterstitialAdHelper(null, new ScarInterstitialAdHandler() {
            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode, String errorMessage) {
                heard.add(errorCode + " " + errorMessage);
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }
        });
        // Feeds the helper's own listener a LoadAdError with code 3; the handler receives the code
        // and the message unchanged.
        helper.adListener.onAdFailedToLoad(new LoadAdError(3, "No fill"));
        assertEquals(Collections.singletonList("3 No fill"), heard);
    }
}
