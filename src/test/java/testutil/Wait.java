/*
 * Polls a condition up to 500 times, 10 ms apart, failing the test if it stays false.
 */
package testutil;

import static org.junit.Assert.assertTrue;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/**
 * Waits for background work (HTTP on the stub server) and the main looper, up to 5 s.
 */
public final class Wait {
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            // Runs main-thread tasks, so results posted from background threads can arrive.
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
