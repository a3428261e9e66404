/*
 * Exercises the typed config getters over values saved with AdSetup.savePreference. Numbers and
 * booleans are trimmed and parsed, keys that are missing or can't be parsed fall back to the
 * caller's default, and saving an empty string does not replace the stored value. isUsableValue is
 * checked against null, empty and placeholder-like values. The second test saves a native banner
 * id and runs loadAdConfig, then checks that the bridge gets as far as its SDK init; tearDown
 * resets the static id.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.ads.bridge.pangle.format.PangleNativeBanner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The config store behind AdSetup.get*Config, and what loadAdConfig hands on. */
@RunWith(RobolectricTestRunner.class)
public class AdSetupTest {
    private final Context c = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        AdConfig.pangleNativeBannerId = "";
    }

    @Test
    public void valuesParseOrFallBackToTheDefault() {
        AdSetup.savePreference(c, "N", " 42 ");
        // This value is beyond int range, so it is read through getLongConfig.
        AdSetup.savePreference(c, "L", "9000000000");
        // Upper case still parses as true.
        AdSetup.savePreference(c, "B", "TRUE");
        AdSetup.savePreference(c, "S", "  x  ");
        AdSetup.savePreference(c, "BAD", "abc");
        assertEquals(42, AdSetup.getIntConfig(c, "N", 7));
        assertEquals(7, AdSetup.getIntConfig(c, "BAD", 7));
        assertEquals(7, AdSetup.getIntConfig(c, "MISSING", 7));
        assertEquals(9000000000L, AdSetup.getLongConfig(c, "L", 1L));
        assertTrue(AdSetup.getBooleanConfig(c, "B", false));
        assertFalse(AdSetup.getBooleanConfig(c, "BAD", false));
        assertEquals("x", AdSetup.getStringConfig(c, "S", "d"));
        assertEquals("d", AdSetup.getStringConfig(c, "MISSING", "d"));
        // An empty save does not overwrite: "x" is still returned, not the default.
        AdSetup.savePreference(c, "S", "");
        assertEquals("x", AdSetup.getStringConfig(c, "S", "d"));

        assertFalse(AdSetup.isUsableValue(null));
        assertFalse(AdSetup.isUsableValue(""));
        // Values carrying underscore-wrapped markers count as unusable, just as null and empty do.
        assertFalse(AdSetup.isUsableValue("ca-app-pub-_ID_"));
        assertFalse(AdSetup.isUsableValue("_unused_"));
        assertFalse(AdSetup.isUsableValue("https://_URL_"));
        assertTrue(AdSetup.isUsableValue("980123"));
    }

    @Test
    public void loadedPangleIdsReachTheBridge() {
        final String[] message = new String[1];
        AdViewListener listener = new AdViewListener() {
            @Override
            public void onAdFailed(AdNetwork network, ViewGroup container, String m) {
                message[0] = m;
            }
        };
        new PangleNativeBanner().addNativeBanner(c, new FrameLayout(c), null, listener);
        // message[0] doubles as the assertion message, so a failure prints what the bridge
        // reported.
        assertFalse(message[0], message[0].contains("PAGSdk.init()"));

        AdSetup.savePreference(c, "PANGLE_NATIVE_BANNER_ID", "980123");
        // loadAdConfig is the step between the saved preference and AdConfig.pangleNativeBannerId,
        // which tearDown resets afterwards.
        AdSetup.loadAdConfig(c);
        new PangleNativeBanner().addNativeBanner(c, new FrameLayout(c), null, listener);
        assertTrue(message[0], message[0].contains("PAGSdk.init()"));
    }
}
