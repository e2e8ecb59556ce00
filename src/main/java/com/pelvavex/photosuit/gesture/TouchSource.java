package com.pelvavex.photosuit.gesture;

import android.view.MotionEvent;

/**
 * A detector that turns touch events into drag, fling and scale callbacks.
 */
public interface TouchSource {

	boolean onTouchEvent(MotionEvent event);

	boolean isInProgress();

	boolean isDragging();

	void setListener(GestureListener listener);
}
