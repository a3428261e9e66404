/*
 * Checks that AdActivity.showAd, given a container, layout ids and a listener, reports exactly one
 * outcome per request. With no configured source it fails with network NONE; once MAD_URL points
 * at a local server it loads into the container with a clickable title. settle pumps the main
 * looper while background work finishes, and tearDown stops the server only if the test started
 * one.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appsupport.internal.ads.app.AdActivity;

import com.music.mp3.trutinh.nhacvang.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import localserver.LocalServer;

/** A native ad request into a container ends in one onAdLoaded or one onAdFailed. */
@RunWith(RobolectricTestRunner.class)
public class AdDisplayTaskTest {
    private LocalServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Polls every 20 ms, up to 250 times (about 5 s), until an outcome arrives. It then waits 100
     * ms more and idles again, so a second, unwanted callback would also be recorded and break the
     * single-element checks.
     */
    private static void settle(List<String> outcome) throws InterruptedException {
        for (int i = 0; i < 250 && outcome.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void nativeRequestEndsInLoadedOrFailed() throws Exception {
        AdActivity activity = Robolectric.buildActivity(AdActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        final List<String> outcome = new ArrayList<>();
        AdViewListener listener = new AdViewListener() {
            @Override
            public void onAdLoaded(AdNetwork network, ViewGroup c, Object ad) {
                outcome.add("loaded " + network);
            }

            @Override
            public void onAdFailed(AdNetwork network, ViewGroup c, String message) {
                outcome.add("failed " + network);
            }
        };
        NativeAdLayouts layouts = new NativeAdLayouts();
        // Only the layout id for this one native format is set.
        layouts.madLayoutId = R.layout.my_ap_ad_mad_native_banner;

        activity.showAd(container, layouts, listener);
        settle(outcome);
        // With no source configured, the request reports a failure with network NONE.
        assertEquals(Collections.singletonList("failed NONE"), outcome);

        // The server is started only now, so the first request had nothing to reach.
        server = LocalServer.start();
        AdSetup.savePreference(activity, "MAD_URL", server.baseUrl() + "/mad/ads");
        // Cleared so the second request's outcome is judged on its own.
        outcome.clear();
        activity.showAd(container, layouts, listener);
        settle(outcome);
        assertEquals(Collections.singletonList("loaded MAD"), outcome);
        TextView title = container.findViewById(R.id.mad_ad_title);
        assertEquals("Karaoke Vàng", title.getText().toString());

        // Clicking the title must start a VIEW intent for the store link checked below.
        title.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("market://details?id=com.example.karaoke", opened.getDataString());
    }
}
