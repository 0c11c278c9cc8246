/*
 * Drives the app the way a device host would: after fixing the device position and geocoder city,
 * it builds the launcher activity, then loops, advancing the main looper and building every
 * service and activity the app asked for, until 30 rounds in a row start nothing. The last screen
 * still running is then printed as its class and visible texts and drawn into a PNG.
 */
package com.soldanor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The host for the start commands (README): it starts the backend, runs a launcher activity under
 * Robolectric on a device whose location providers are on, at -Ddevice.location, whose geocoder
 * names the city there as -Ddevice.city (default 厦门市, where the default position lies), and
 * does the host's part and no more: it creates the activities and services the app starts and
 * idles the loopers. Then it prints the screen the app rests on (activity and visible texts) and
 * saves it as a PNG.
 * Run: mvn test -Dtest=Launcher -Dlauncher=B (startup.FlashActivity) or -Dlauncher=A (WelcomeSplashActivity).
 */
@RunWith(AppTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        String which = System.getProperty("launcher", "B");
        String name = "A".equals(which) ? "com.soldanor.activity.WelcomeSplashActivity"
                : "com.soldanor.activity.startup.FlashActivity";
        // A missing class or one that is not an Activity throws and fails the test.
        Class<? extends Activity> launcher = Class.forName(name).asSubclass(Activity.class);
        TestSupport.host();
        String[] position = System.getProperty("device.location", "24.4798,118.0894").split(",");
        // The property is "latitude,longitude"; the default splits into 24.4798 and 118.0894, and
        // a value without a comma fails with an index error.
        TestSupport.locate(Double.parseDouble(position[0]), Double.parseDouble(position[1]));
        // Set after host(), which clears it, so the value is still there at the app's first
        // lookup.
        DeviceGeocoder.city = System.getProperty("device.city", "厦门市");

        List<ActivityController<? extends Activity>> screens = new ArrayList<>();
        screens.add(Robolectric.buildActivity(launcher).setup());
        ShadowApplication shadowApp = shadowOf(RuntimeEnvironment.getApplication());
        int quiet = 0;
        // quiet counts consecutive rounds that started nothing; any start resets it to 0.
        while (quiet < 30) {
            // Advances the looper clock 200 ms per round; the real 100 ms sleep lets background
            // threads post results before the next round.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(100);
            boolean busy = false;
            Intent intent;
            while ((intent = shadowApp.getNextStartedService()) != null) {
                Class<? extends Service> cls = appClass(intent.getComponent(), Service.class);
                if (cls != null) {
                    // Each intent gets a freshly created service with startId 1; earlier instances
                    // of the same class are never reused.
                    Robolectric.buildService(cls, intent).create().startCommand(0, 1);
                    System.out.println("started service " + cls.getName());
                }
                busy = true;
            }
            while ((intent = shadowApp.getNextStartedActivity()) != null) {
                Class<? extends Activity> cls = appClass(intent.getComponent(), Activity.class);
                if (cls != null) {
                    screens.add(Robolectric.buildActivity(cls, intent).setup());
                    System.out.println("opened " + cls.getName());
                } else {
                    // Intents without a component, or naming a class not on the test classpath,
                    // are only logged.
                    System.out.println("the app asked the system for " + intent);
                }
                busy = true;
            }
            quiet = busy ? 0 : quiet + 1;
        }

        Activity shown = null;
        // Keeps the last unfinished controller in list order, which is the most recently opened
        // screen still alive.
        for (ActivityController<? extends Activity> screen : screens) {
            if (!screen.get().isFinishing()) {
                shown = screen.get();
            }
        }
        if (shown == null) {
            System.out.println("every screen has finished");
            return;
        }
        View root = shown.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("screen: " + shown.getClass().getName());
        System.out.println("texts:" + texts);
        // Clamped to 1 because a bitmap cannot be created with zero width or height, as happens
        // before layout.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Relative to the working directory; the launcher letter keeps A and B runs from
        // overwriting each other.
        File png = new File("target/screen-" + which + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + png.getAbsolutePath());
    }

    /**
     * Null for a missing component or an unknown class; a class of the wrong type throws
     * ClassCastException from asSubclass.
     */
    private static <T> Class<? extends T> appClass(ComponentName component, Class<T> type) {
        if (component == null) {
            return null;
        }
        try {
            return Class.forName(component.getClassName()).asSubclass(type);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // A view that is not shown is skipped together with its whole subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                // Texts are appended depth first, in child index order, each as " [text]".
                texts.append(" [").append(text).append(']');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
