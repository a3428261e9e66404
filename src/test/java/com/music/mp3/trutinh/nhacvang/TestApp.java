package com.music.mp3.trutinh.nhacvang;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;
import unnamed.AdSetup;

/**
 * The host's part of the tests: one local server for the run, the app's server settings pointed
 * at it, and waiting for background work. Append what your tests need.
 */
public final class TestApp {
    private static LocalServer server;

    private TestApp() {
    }

    /** Starts the local server once and points every server setting of the app at it. */
    public static synchronized LocalServer startServer(Context context) throws IOException {
        if (server == null) {
            server = LocalServer.start();
        }
        String base = server.baseUrl();
        AdSetup.savePreference(context, "ytb_url", base + "/link/");
        AdSetup.savePreference(context, "BASE_URL", base);
        AdSetup.savePreference(context, "YTB_WEB_URL", base);
        AdSetup.savePreference(context, "SERVERS", base + "/music");
        AdSetup.savePreference(context, "YTB_THUMB_URL", base);
        return server;
    }

    /** Idles the main looper until the condition holds (background threads included); fails after 10 s. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.nanoTime() + 10_000_000_000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.nanoTime() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
