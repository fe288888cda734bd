package com.rallalio.shortvideomaterail;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.core.content.FileProvider;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowStatFs;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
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
     * Prepares what downloads and saves need under Robolectric: free space for FileDownloader's
     * check, a media provider (MediaStoreFixture) for MediaStoreSaver, and FileProvider's static
     * path cache cleared, as each test has new app folders.
     */
    public static void allowDownloads() {
        ShadowStatFs.registerStats("/", 100_000, 100_000, 100_000);
        MediaStoreFixture.install();
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Connects FileDownloader's in-process service, which Robolectric only records as started;
     * call it after the screen has started its download.
     */
    public static void runDownloadService() {
        FileDownloader.getImpl().bindService();
        Robolectric.buildService(FileDownloadService.SharedMainProcessService.class)
                .create().startCommand(0, 1);
    }

    /**
     * Runs the paused main looper in small steps until the condition holds (network answers arrive
     * on background threads and are posted to it); fails after ten seconds.
     */
    public static void waitFor(BooleanSupplier condition) {
        waitFor(Duration.ofMillis(10), condition);
    }

    /** The same, advancing the main looper's clock by {@code step} each round (for timers). */
    public static void waitFor(Duration step, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(step);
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
