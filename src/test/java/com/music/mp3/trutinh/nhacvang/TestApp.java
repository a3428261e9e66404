package com.music.mp3.trutinh.nhacvang;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;

import androidx.media.MediaBrowserServiceCompat;

import com.music.mp3.trutinh.nhacvang.services.PlaybackService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaSession;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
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
        AdSetup.savePreference(context, "SERVER_KEYS", base + "/music");
        AdSetup.savePreference(context, "SUGGEST_URL", base + "/complete/search?q=");
        AdSetup.savePreference(context, "YTB_API_URL", base + "/youtube/v3");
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
        ShadowController.all.clear();
        ShadowSession.published.clear();
        if (playbackService != null) {
            playbackService.destroy();
            playbackService = null;
        }
    }

    /**
     * With ShadowSession and ShadowController, stands in for the system's media session service,
     * which Robolectric lacks: a controller's transport controls reach the bound PlaybackService's
     * session the way the system hands them on (the session's callback stub), and the metadata a
     * session publishes reaches the controllers of its token. Use all three in @Config(shadows).
     */
    @Implements(MediaController.TransportControls.class)
    public static class ShadowTransportControls {
        @Implementation
        protected void play() {
            toSession("onPlay");
        }

        @Implementation
        protected void pause() {
            toSession("onPause");
        }

        @Implementation
        protected void stop() {
            toSession("onStop");
        }

        @Implementation
        protected void skipToNext() {
            toSession("onNext");
        }

        @Implementation
        protected void skipToPrevious() {
            toSession("onPrevious");
        }

        @Implementation
        protected void seekTo(long position) {
            toSession("onSeekTo", ClassParameter.from(long.class, position));
        }

        private static void toSession(String method, ClassParameter<?>... more) {
            if (playbackService == null) {
                return;
            }
            Object stub = ReflectionHelpers.getField(playbackService.get().mediaSession.getMediaSession(), "mCbStub");
            ClassParameter<?>[] args = new ClassParameter<?>[3 + more.length];
            args[0] = ClassParameter.from(String.class, playbackService.get().getPackageName());
            args[1] = ClassParameter.from(int.class, Process.myPid());
            args[2] = ClassParameter.from(int.class, Process.myUid());
            System.arraycopy(more, 0, args, 3, more.length);
            ReflectionHelpers.callInstanceMethod(stub, method, args);
        }
    }

    @Implements(MediaSession.class)
    public static class ShadowSession extends ShadowMediaSession {
        /** The metadata each session published last: a controller made later starts with it. */
        static final Map<MediaSession.Token, MediaMetadata> published = new HashMap<>();
        @RealObject
        private MediaSession session;

        @Implementation
        protected void setMetadata(MediaMetadata metadata) {
            published.put(session.getSessionToken(), metadata);
            for (MediaController controller : ShadowController.all) {
                if (controller.getSessionToken().equals(session.getSessionToken())) {
                    ((ShadowMediaController) Shadow.extract(controller)).executeOnMetadataChanged(metadata);
                }
            }
        }
    }

    @Implements(MediaController.class)
    public static class ShadowController extends ShadowMediaController {
        static final List<MediaController> all = new CopyOnWriteArrayList<>();
        @RealObject
        private MediaController controller;

        @Override
        @Implementation
        protected void __constructor__(Context context, MediaSession.Token token) {
            super.__constructor__(context, token);
            setMetadata(ShadowSession.published.get(token));
            all.add(controller);
        }

        /** A media button reaches the session the way the system hands it on. */
        @Implementation
        protected boolean dispatchMediaButtonEvent(KeyEvent keyEvent) {
            ShadowTransportControls.toSession("onMediaButtonFromController", ClassParameter.from(Intent.class,
                    new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, keyEvent)));
            return true;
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
