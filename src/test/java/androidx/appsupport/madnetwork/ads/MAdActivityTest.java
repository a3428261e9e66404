/*
 * Loads a MAd interstitial from the local server inside AdActivity and shows it through
 * showInterstitialAd. It then builds the MAdActivity from the intent the host started and checks
 * the title, the 3-second countdown, the click-through to the store link and the close. A
 * recording AdCallback collects events in order, so the last assertion proves that show, click and
 * close each happened once, in that order. The looper clock is advanced by hand, which makes each
 * countdown step exact.
 */
package androidx.appsupport.madnetwork.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appsupport.internal.ads.app.AdActivity;

import com.music.mp3.trutinh.nhacvang.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import localserver.LocalServer;
import unnamed.AdCallback;
import unnamed.AdNetwork;
import unnamed.AdSetup;
import unnamed.InterstitialAdManager;

/** A MAd interstitial loaded from the MAd server: shown, counted down, clicked and closed. */
@RunWith(RobolectricTestRunner.class)
public class MAdActivityTest {
    private LocalServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void madInterstitialShowsCountsDownOpensItsLinkAndClosesBack() throws Exception {
        server = LocalServer.start();
        // This first, unset-up AdActivity only supplies a Context for saving MAD_URL. The activity
        // that is set up next is created after the preference exists.
        AdActivity host = Robolectric.buildActivity(AdActivity.class).get();
        AdSetup.savePreference(host, "MAD_URL", server.baseUrl() + "/mad/ads");
        host = Robolectric.buildActivity(AdActivity.class).setup().get();
        InterstitialAdManager manager = host.adLoader.getManager();
        // Up to 250 rounds of 20 ms (about 5 s), idling the main looper each round. There is no
        // assertion here, so a failed load surfaces in the steps below.
        for (int i = 0; i < 250 && !manager.isLoaded(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        final List<String> events = new ArrayList<>();
        host.showInterstitialAd(new AdCallback() {
            @Override
            public void onShown(AdNetwork network) {
                events.add("shown " + network);
            }

            @Override
            public void onAdClicked(AdNetwork network) {
                events.add("clicked");
            }

            @Override
            public void onClosed(AdNetwork network) {
                events.add("closed");
            }
        });
        // Building MAdActivity from the very intent the host started gives it the ad extras,
        // including the 3-second delay.
        Intent intent = shadowOf(host).getNextStartedActivity();
        ActivityController<MAdActivity> controller = Robolectric.buildActivity(MAdActivity.class, intent).setup();
        MAdActivity ad = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = ad.findViewById(R.id.mad_ad_title);
        assertEquals("Karaoke Vàng", title.getText().toString());
        // The skip text starts at the delay, "3", and the back button stays hidden while the
        // countdown runs.
        assertEquals("3", ad.skipAdText.getText().toString());
        assertEquals(View.GONE, ad.backButton.getVisibility());

        // One second in, the text reads "2". After two more seconds (3 s in all) the countdown is
        // done: the skip text is gone and back is visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("2", ad.skipAdText.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, ad.skipAdText.getVisibility());
        assertEquals(View.VISIBLE, ad.backButton.getVisibility());

        // Clicking the title opens the ad's store link as an ACTION_VIEW intent and reports
        // "clicked" to the callback.
        title.performClick();
        Intent opened = shadowOf(ad).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("market://details?id=com.example.karaoke", opened.getDataString());

        // Back from the store page closes the ad; the close reaches the caller once.
        controller.pause().resume();
        // Idling after the pause and resume runs whatever the resume posted, before back is
        // pressed.
        shadowOf(Looper.getMainLooper()).idle();
        ad.backButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ad.isFinishing());
        // "shown MAD" comes from concatenating the AdNetwork value, so its string form for this
        // network is "MAD".
        assertEquals(Arrays.asList("shown MAD", "clicked", "closed"), events);
    }
}
