/*
 * Drives two complete app launches under Robolectric against a Backend started in the same JVM,
 * and reports what each launch ends up showing. start() publishes the backend URL through the
 * ApiHost system property before any activity is built, so the app's requests reach it. launch()
 * follows the chain of started activities, and printTexts() walks the view tree of the one left
 * showing. The backend field is shared with stopBackend(), which runs after the test whether
 * start() returns early, throws or finishes.
 */
package com.zenvenia.mami;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import backend.Backend;
import com.zenvenia.mami.network.ApiHost;

/**
 * Starts the stand-in backend and points the app's API setting at it, then starts the app the way
 * Android does (README: "Start the app"): the Application, then the launcher
 * activity; lets time pass, follows each activity the app starts, then prints the visible texts of
 * the screen that shows and saves a screenshot to target/start-screen-N.png; then starts it a
 * second time.
 * Surefire's default patterns don't match this class: it runs only with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Set in start(). It stays null if Backend.start throws, which is why stopBackend checks it.
     */
    private Backend backend;

    @After
    public void stopBackend() {
        if (backend != null) {
            backend.stop();
        }
    }

    @Test
    public void start() throws Exception {
        // the stand-in backend (stubs/backend) on a free port, and the app's API setting pointed at it
        backend = Backend.start(0);
        // The property must be set before the first activity is built, and url() is the only place
        // the chosen port is known.
        System.setProperty(ApiHost.PROPERTY, backend.url());
        System.out.println("start: stand-in backend at " + backend.url());
        Application app = RuntimeEnvironment.getApplication();
        // a first start (the guide), then a second one, which goes straight to the main screen
        for (int run = 1; run <= 2; run++) {
            // A null means an activity threw while opening. The test then ends without failing,
            // writes no screenshot and skips the second run.
            Activity current = launch(app);
            if (current == null) {
                return;
            }
            View root = current.getWindow().getDecorView();
            System.out.println("start " + run + ": showing " + current.getClass().getName());
            printTexts(root);
            // Math.max(1, …) is needed because createBitmap rejects a width or height of zero,
            // which a decor view that was never laid out reports. Such a screen yields a 1x1
            // image.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            // The bitmap only gets real pixels because the class runs in NATIVE graphics mode.
            root.draw(new Canvas(bitmap));
            String file = "target/start-screen-" + run + ".png";
            // FileOutputStream does not create directories, so target/ must already exist.
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality argument of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("start " + run + ": screenshot " + file);
        }
    }

    /** Opens the launcher activity, then each activity the app starts; the last one, or null where one fails. */
    private static Activity launch(Application app) {
        // The intent comes from the manifest's launcher entry. If there is none, the loop never
        // runs and null is returned.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity current = null;
        // The loop stops after 10 hops, so activities that keep starting one another cannot run it
        // forever. It also ends as soon as a step starts no activity.
        for (int step = 0; intent != null && step < 10; step++) {
            String name = intent.getComponent().getClassName();
            System.out.println("start: opening " + name);
            try {
                // setup() runs the activity up to resumed and visible. idleFor then advances the
                // paused main looper by 2 s, so delayed posts such as a splash timer fire before
                // the next intent is read.
                current = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
            } catch (Throwable t) {
                System.out.println("start: stops at " + name + ": " + t);
                t.printStackTrace(System.out);
                return null;
            }
            // Reading the intent removes it from the recorded list, so the next step does not see
            // it again.
            intent = shadowOf(app).getNextStartedActivity();
        }
        return current;
    }

    /**
     * Depth-first walk. A view that is not VISIBLE is pruned together with its whole subtree, so
     * text under a hidden container is never printed.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
