/*
 * Prepares each Robolectric test of the app and holds the steps the tests repeat. host() runs
 * first in setup: it starts the backend, swaps the platform's feature flags and clears static
 * state a previous test left behind. Then locate places the device, waitFor pumps the main looper
 * against wall-clock time while HTTP replies arrive on other threads, started and open follow the
 * intents the app fires, and withRoute swaps one backend route for the length of a body of code.
 */
package com.soldanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.android.volley.RequestQueue;
import com.soldanor.activity.network.NetworkManager;
import com.soldanor.thread.MyAsyncThread;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.function.BooleanSupplier;

/** What the tests share: the host's part, waiting for replies, and following the screens the app opens. */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Does the host's part before a screen starts: the backend stand-in runs (once per test JVM),
     * and the SDK-sandbox check that Android 15 makes when an ActivityGroup starts its pages is
     * off, since Robolectric has no system context for it.
     */
    public static void host() {
        // A failure to start is rethrown as an AssertionError, so the test fails in setup with the
        // cause attached.
        try {
            server.Backend.start();
        } catch (Exception e) {
            throw new AssertionError("backend did not start", e);
        }
        // The fake starts from the real flag values and overrides only this flag; storing it in
        // Flags.FEATURE_FLAGS makes the static flag checks read it.
        FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
        flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
        ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
        // static fields outlive a test here: each test gets a Volley queue of its own, since a request
        // whose reply an ended test never took would hold back the later ones to its URL
        RequestQueue queue = ReflectionHelpers.getStaticField(NetworkManager.class, "requestQueue");
        // The queue is null until some request has made one; stop() ends its dispatcher threads
        // before the field is cleared.
        if (queue != null) {
            queue.stop();
            ReflectionHelpers.setStaticField(NetworkManager.class, "requestQueue", null);
        }
        // and program A's loader gate is open, as in a new process, whatever load an ended test left
        MyAsyncThread.CHECK_ASYNCTHREAD = true;
        // Cleared for the same reason: a value found in an ended test must not carry over.
        DeviceGeocoder.city = null;
    }

    /** Puts the device at latitude, longitude, with its GPS and network location on. */
    public static void locate(double latitude, double longitude) {
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // Both providers get the same fix, so the point holds whichever one the app asks.
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            shadowOf(locations).setProviderEnabled(provider, true);
            Location location = new Location(provider);
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            location.setTime(System.currentTimeMillis());
            shadowOf(locations).simulateLocation(location);
        }
    }

    /** Runs the main looper until cond holds, giving background work (HTTP replies) real time. */
    public static void waitFor(String what, BooleanSupplier cond) {
        // The deadline is 15 s of real time. Each pass runs every main-looper task already due,
        // tests cond, then sleeps 20 ms so background threads can post more work. A condition
        // already true returns after one idle, with no sleep.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The intent of the screen the app started last, which must be of class cls. */
    public static Intent started(Class<? extends Activity> cls) {
        // getNextStartedActivity takes the oldest unchecked intent off the shadow's queue, so each
        // started screen is checked once and a second call sees the next one.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was started, expected " + cls.getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Creates and shows the screen of class cls that the app started last, as Android would. */
    public static <T extends Activity> T open(Class<T> cls) {
        return Robolectric.buildActivity(cls, started(cls)).setup().get();
    }

    /** Runs body while the backend answers path with handler, then gives path its own handler back. */
    public static void withRoute(String path, server.Backend.Handler handler, Runnable body) {
        // The current handler is read from the backend's private route table so it can be put
        // back; it is null when the path had no route.
        Map<String, server.Backend.Handler> routes = ReflectionHelpers.getStaticField(server.Backend.class, "ROUTES");
        server.Backend.Handler own = routes.get(path);
        server.Backend.route(path, handler);
        try {
            body.run();
        } finally {
            // In finally, so a failing body still leaves the route as later tests expect it.
            server.Backend.route(path, own);
        }
    }
}
