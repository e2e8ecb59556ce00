/*
 * Polls a condition, sleeping 10 ms and idling the main looper between checks so posted results
 * can run. It throws an AssertionError saying "timed out" once 15 seconds have passed.
 */
package com.pelvavex.photosuit;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/** Runs the main looper until background work has reported back. */
public final class Wait {

    public static void until(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
