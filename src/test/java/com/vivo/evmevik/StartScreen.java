/*
 * Starts the app the way a device does and captures what is on screen. createProviders runs before
 * any activity is built, and the chosen activity is then set up and its main looper drained. Only
 * one activity it starts at once is followed, so the front activity is either the chosen one or
 * that next one. The front activity alone gets window focus and a simulated second of time, and
 * only then are its texts printed and its decor view drawn to a PNG.
 */
package com.vivo.evmevik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the program in Robolectric. The manifest's Application starts first, with the
 * providers the manifest declares (the OS creates them at the process start), then the
 * launcher activity, or the activity that -Dstart.component names (".settings.ui.FAQActivity" or
 * a full class name), and the activity that one starts at once, if any; the front one gets the
 * window focus. Prints the texts on screen
 * and writes target/start.png. Not a test: surefire
 * runs it only when asked, `mvn -q test -Dtest=StartScreen -Dsurefire.failIfNoSpecifiedTests=false`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen {
    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        createProviders(app);
        // With no property set, the empty default selects the package's launch intent, so the
        // manifest must declare a launcher activity.
        String component = System.getProperty("start.component", "");
        Intent intent = component.isEmpty()
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, component.startsWith(".") ? StartScreen.class.getPackage().getName() + component : component);
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start, resume and visible.
        ActivityController<? extends Activity> front = Robolectric.buildActivity(type, intent).setup();
        Activity activity = front.get();
        // Runs work that the activity posted during setup.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Activity: " + activity.getClass().getName());
        // An activity it starts at once (the privacy gate, a guide) comes to the front: show that.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            front = Robolectric.buildActivity(type, next).setup();
            activity = front.get();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("Then: " + activity.getClass().getName());
        }
        // The front activity's window gets the focus, as a device gives it; what that starts plays.
        front.windowFocusChanged(true);
        // Advances the main looper's clock by one second, running delayed tasks that fall due,
        // such as animations started on focus.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // Clamps to 1 px because createBitmap rejects a zero width or height, which the decor view
        // has if it was never laid out.
        Bitmap shot = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The path is relative to the working directory, which is the module root under the
        // documented Maven command.
        File out = new File("target/start.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }

    /**
     * The OS's part of a process start that Robolectric leaves out: it creates the providers the
     * manifest declares before any activity (lifecycle-process's starts the process lifecycle).
     */
    public static void createProviders(Context app) throws Exception {
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            // create(provider) gives the provider its manifest info (authority included) before
            // onCreate, in manifest order.
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
            System.out.println("Provider: " + provider.name);
        }
    }

    /**
     * Walks the view tree depth first in child order, so texts print in layout order; a view that
     * is invisible or gone hides its whole subtree, and empty texts are skipped.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
