/*
 * Runs the app the way a device would: from the manifest's launcher, through the splash, into the
 * screen the splash starts. TestApp supplies the local server and the PlaybackService binding.
 * Once the home page has filled, it lays out the window at 720×1280 px, prints each visible
 * non-empty text and writes the drawn window to target/start-screen.png. NATIVE graphics mode
 * draws real pixels, and the qualifiers give a 360×640 dp xhdpi screen, which is 720×1280 px at 2×
 * density.
 */
package com.music.mp3.trutinh.nhacvang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: the manifest's launcher, through the splash into the main screen,
 * with the local server; prints the texts on screen and writes target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Starting the server before launch means the app's server settings already point at it
        // when the first activity starts.
        TestApp.startServer(app);
        TestApp.bindPlaybackService(app);
        Activity main = launch(app);
        // The home page is the first child of root_view. It counts as loaded once its first child
        // exists and is not a ProgressBar.
        ViewGroup home = (ViewGroup) ((ViewGroup) main.findViewById(R.id.root_view)).getChildAt(0);
        TestApp.waitFor("the home page", () -> home.getChildCount() > 0 && !(home.getChildAt(0) instanceof ProgressBar));
        View decor = main.getWindow().getDecorView();
        // Explicit measure and layout give the decor view the full screen size before it is
        // printed and drawn.
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        System.out.println("Screen: " + main.getClass().getName());
        printTexts(decor);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // folder does not exist.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("PNG: " + png.getAbsolutePath());
    }

    /** Starts the manifest's launcher and then the screen it goes on to. */
    public static Activity launch(Application app) throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class is looked up by name from the manifest's launch intent, so whatever
        // activity the manifest declares gets started.
        Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup();
        Intent next;
        // Up to 300 steps of 100 ms of looper time (30 s) until the launcher starts its next
        // activity, such as the main screen after the splash.
        for (int i = 0; (next = shadowOf(app).getNextStartedActivity()) == null && i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Robolectric only records started intents, so the next activity is built from the
        // recorded intent by hand.
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
    }

    /**
     * Walks the view tree depth first; a view that is not VISIBLE hides its whole subtree.
     */
    static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
