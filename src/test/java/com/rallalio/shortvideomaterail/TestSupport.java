package com.rallalio.shortvideomaterail;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stub.backend.StubBackend;

/**
 * Helpers shared by the tests: the stub backend and waiting for work that ends on the main looper.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the stub backend once per JVM and points BuildConfig.API_HOST at it. */
    public static String backend() {
        return StubBackend.startOnce();
    }

    /**
     * Runs the paused main looper in small steps until the condition holds (network answers arrive
     * on background threads and are posted to it); fails after ten seconds.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
