/*
 * Receiver for drag deltas, a fling's start point and velocities, and pinch scale factors around a
 * focus point.
 */
package com.pelvavex.photosuit.gesture;

public interface GestureListener {

	void onDrag(float dx, float dy);

	void onFling(float startX, float startY, float velocityX, float velocityY);

	void onScale(float scaleFactor, float focusX, float focusY);
}
