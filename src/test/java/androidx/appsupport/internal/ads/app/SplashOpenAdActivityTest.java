/*
 * Launches a subclass of SplashOpenAdActivity under Robolectric in two cases. In the first, no ad
 * source is set, so proceedToMain runs once right after setup. In the second, the local server
 * serves an ad; the splash starts MAdActivity and proceeds only after the ad's close callback.
 * setUp zeroes the ad timeout and turns off the consent request, so the first case never waits.
 * The second case sets its own timeout through the AD_TIMEOUT preference. Only the second test
 * starts a server, so tearDown stops the server only when one is set.
 */
package androidx.appsupport.internal.ads.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.appsupport.madnetwork.model.NativeMAdDetails;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import localserver.LocalServer;
import unnamed.AdConfig;
import unnamed.AdSetup;
import unnamed.AppOpenAd;
import unnamed.InterstitialAdManager;

/** The splash's decision: proceed at once when no ad loaded, else show it and proceed on its close. */
@RunWith(RobolectricTestRunner.class)
public class SplashOpenAdActivityTest {
    /** The app's launcher is a subclass like this one. */
    public static class Splash extends SplashOpenAdActivity {
        /**
         * Counts proceedToMain calls, so tests can check that the splash moves on exactly once.
         */
        int proceeded;

        @Override
        public void proceedToMain() {
            proceeded++;
            finish();
        }
    }

    private final Context app = RuntimeEnvironment.getApplication();
    private LocalServer server;

    @Before
    public void setUp() {
        // These AdConfig statics are reset before each test, so one test's values do not carry
        // over into the next.
        AdConfig.adTimeout = 0;
        AdConfig.admobRequestConsent = false;
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Polls up to 250 times with 20 ms sleeps (about 5 s), idling the main looper each round so
     * work posted to it runs. The final assert makes a timeout fail the test.
     */
    static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void nothingLoadedProceedsAtOnce_andGdprAsksForConsent() {
        AdConfig.nonPersonalizedAds = true;
        // No MAD_URL is saved, so nothing loads and one idle is enough to proceed;
        // nonPersonalizedAds stays true because consent is not requested.
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, splash.proceeded);
        assertTrue(AdConfig.nonPersonalizedAds);

        // Where GDPR applies, the flag follows the stored consent, which is unknown here.
        AdSetup.savePreference(app, "ADMOB_REQUEST_CONSENT", "true");
        // With the consent preference saved, setup() alone clears nonPersonalizedAds, before any
        // idle.
        splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertFalse(AdConfig.nonPersonalizedAds);
        shadowOf(Looper.getMainLooper()).idle();
        // The new splash counts its own proceeds, so 1 again; FIRST_AD_SHOWED stays false because
        // no ad was shown.
        assertEquals(1, splash.proceeded);
        assertFalse(AdSetup.getBooleanConfig(app, "FIRST_AD_SHOWED", false));
    }

    @Test
    public void loadedAdIsShownAndTheSplashProceedsOnItsClose() throws Exception {
        server = LocalServer.start();
        // MAD_URL points the ad loader at the local server's ad endpoint, and AD_TIMEOUT sets a
        // 4000 ms timeout.
        AdSetup.savePreference(app, "MAD_URL", server.baseUrl() + "/mad/ads");
        AdSetup.savePreference(app, "AD_TIMEOUT", "4000");
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        InterstitialAdManager manager = splash.adLoader.getManager();
        waitFor(manager::isLoaded);
        // While the ad loads, the splash must not proceed.
        assertEquals(0, splash.proceeded);

        // The test expects the ad to start once the looper clock passes the 4000 ms timeout. The
        // MAdActivity intent carries the ad details in "data" and a 3-second "delay".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        Intent shown = shadowOf(splash).getNextStartedActivity();
        assertEquals("androidx.appsupport.madnetwork.ads.MAdActivity", shown.getComponent().getClassName());
        assertEquals("Karaoke Vàng", ((NativeMAdDetails) shown.getParcelableExtra("data")).title);
        assertEquals(3, shown.getIntExtra("delay", 0));

        // MAdActivity reports its show, then its close.
        AppOpenAd.callbacks.listener.onAdShown();
        // Showing alone does not proceed, but it records FIRST_AD_SHOWED.
        assertEquals(0, splash.proceeded);
        assertTrue(AdSetup.getBooleanConfig(app, "FIRST_AD_SHOWED", false));
        // Close is reported twice yet proceeded ends at 1, so a repeated close must not proceed a
        // second time.
        AppOpenAd.callbacks.onAdClosed();
        AppOpenAd.callbacks.onAdClosed();
        assertEquals(1, splash.proceeded);
    }
}
