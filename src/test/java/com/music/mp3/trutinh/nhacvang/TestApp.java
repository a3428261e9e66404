package com.music.mp3.trutinh.nhacvang;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.media.MediaBrowserServiceCompat;

import com.music.mp3.trutinh.nhacvang.services.PlaybackService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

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
    private static ServiceController<PlaybackService> playbackService;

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

    /**
     * Creates PlaybackService and wires the binding MediaBrowserCompat asks for to it; media
     * players get media info (3 s) for the links they are given. waitFor hands the service the
     * commands sent to it. End with unbindPlaybackService.
     */
    public static PlaybackService bindPlaybackService(Application app) {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        playbackService = Robolectric.buildService(PlaybackService.class).create();
        Intent intent = new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)
                .setComponent(new ComponentName(app, PlaybackService.class));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(),
                playbackService.get().onBind(intent));
        return playbackService.get();
    }

    public static void unbindPlaybackService() {
        if (playbackService != null) {
            playbackService.destroy();
            playbackService = null;
        }
    }

    /** Idles the main looper until the condition holds (background threads included); fails after 10 s. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.nanoTime() + 10_000_000_000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent command;
            while (playbackService != null
                    && (command = shadowOf((Application) playbackService.get().getApplicationContext()).getNextStartedService()) != null) {
                playbackService.get().onStartCommand(command, 0, 0);
            }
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
