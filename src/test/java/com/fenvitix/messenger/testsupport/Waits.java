package com.fenvitix.messenger.testsupport;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;

/** Waits for what the app does on other threads, running the main looper and advancing its clock meanwhile. */
public final class Waits {

    private Waits() {
    }

    public static void waitFor(BooleanSupplier condition) {
        // 30 s in all. The condition is checked before the looper first runs, so one that is
        // already true returns at once.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Advances the looper clock 20 ms so delayed posts run; the sleep lets other threads
            // go on.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
