package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.appsupport.internal.ads.app.AdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Every show request ends in exactly one close on the caller's callback. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialAdManagerTest {
    @Test
    public void showRequestsEndInOneClose() {
        AdActivity activity = Robolectric.buildActivity(AdActivity.class).setup().get();
        InterstitialAdManager manager = (InterstitialAdManager) activity.adDisplay.getManager();
        final List<String> events = new ArrayList<>();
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
        activity.showInterstitialAd(callback);
        assertEquals(Arrays.asList("failed", "closed"), events);
        activity.showAdOrFinish(0);
        assertTrue(activity.isFinishing());
    }
}
