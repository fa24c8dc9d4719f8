package com.zaldenix.CET4bible;

import android.os.Looper;
import android.widget.Toast;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import replacement.ReplacementServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test side of the replacement server: starts it, and waits for answers that arrive on other
 * threads while the main looper runs.
 */
final class Net {
    private Net() {
    }

    static ReplacementServer server() throws Exception {
        // Retrofit hands its callbacks to the main thread only on Android's VM, as the app expects.
        System.setProperty("java.vm.name", "Dalvik");
        // The property is set before the server starts, so whatever reads it from here on sees
        // Dalvik.
        return ReplacementServer.start();
    }

    /**
     * Polls for up to 15 seconds and fails with "timed out" after that. Between checks the main
     * looper runs, so answers posted to it get handled.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The main thread's clock moves on as it would while the answer travels.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // One last idle runs whatever the final answer posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Whether a toast of this test starts so, though others may have come after it (a looping
     * video toasts its study credit at each end, maybe in the same step as the awaited answer).
     */
    static boolean toasted(String start) throws Exception {
        // The shadow keeps the toast's text in a field read here by reflection.
        Field text = ShadowToast.class.getDeclaredField("text");
        text.setAccessible(true);
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            if (String.valueOf(text.get(Shadow.extract(toast))).startsWith(start)) {
                return true;
            }
        }
        return false;
    }
}
