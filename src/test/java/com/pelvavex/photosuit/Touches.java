/*
 * Builds MotionEvents and dispatches them straight to a view. touch sends one single-finger event
 * stamped with the current uptime. pinchOut sends a first-finger down, then a second-finger down,
 * then moves that widen the gap in 10 px steps.
 */
package com.pelvavex.photosuit;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/** Touches and pinches as a finger would give them to a view. */
public final class Touches {

    public static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Two fingers 100 px apart round the centre, spread until they are 100 + 2 * spread apart. */
    public static void pinchOut(View view, float centerX, float centerY, int spread) {
        long time = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        // Pointer ids are 0 and 1, with the first left at the default 0.
        ids[1].id = 1;
        view.dispatchTouchEvent(pinch(time, MotionEvent.ACTION_DOWN, 1, ids, centerX, centerY, 0));
        // Pointer index 1, shifted into the action, marks the second finger as the one going down.
        view.dispatchTouchEvent(pinch(time, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                2, ids, centerX, centerY, 0));
        // A spread of 100 gives moves at 10, 20, up to 100. A spread under 10 sends no move at
        // all.
        for (int step = 10; step <= spread; step += 10) {
            view.dispatchTouchEvent(pinch(time, MotionEvent.ACTION_MOVE, 2, ids, centerX, centerY, step));
        }
    }

    private static MotionEvent pinch(long time, int action, int count, MotionEvent.PointerProperties[] ids,
            float centerX, float centerY, int spread) {
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        // Both fingers sit on a diagonal through the centre: 100 px apart in x and in y at spread
        // 0, and 300 px apart at spread 100.
        coords[0].x = centerX - 50 - spread;
        coords[0].y = centerY - 50 - spread;
        coords[1].x = centerX + 50 + spread;
        coords[1].y = centerY + 50 + spread;
        // Event time grows with spread, so each move comes later than the downs and the one before
        // it.
        return MotionEvent.obtain(time, time + spread, action, count, ids, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
