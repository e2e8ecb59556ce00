/*
 * Turns a stream of touch events into drag and fling callbacks on a GestureListener. A drag starts
 * once the finger has moved at least the system touch slop from the down point. After that, each
 * move reports its delta and advances the reference point. On release, a VelocityTracker fed
 * during the drag decides whether to report a fling. Subclasses override getEventX and getEventY
 * to choose which pointer is read, and setListener must be called before a drag starts.
 */
package com.pelvavex.photosuit.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import com.pelvavex.photosuit.log.LoggerProvider;

public class BaseGestureDetector implements TouchSource {

	protected GestureListener listener;
	/**
	 * Reference point for the next delta: set on down, advanced to each reported drag position,
	 * and reset by subclasses when the tracked pointer changes.
	 */
	float lastX;
	float lastY;
	/**
	 * Stays false until the slop is exceeded and then stays true until the next ACTION_DOWN.
	 */
	private boolean dragging;
	private VelocityTracker velocityTracker;

	@Override
	public final void setListener(final GestureListener listener) {
		this.listener = listener;
	}

	/**
	 * Both come from ViewConfiguration and are scaled for screen density: pixels per second and
	 * pixels.
	 */
	final float minFlingVelocity;
	final float touchSlop;

	public BaseGestureDetector(final Context context) {
		final ViewConfiguration configuration = ViewConfiguration.get(context);
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		touchSlop = configuration.getScaledTouchSlop();

	}

	float getEventX(final MotionEvent e) {
		return e.getX();
	}

	float getEventY(final MotionEvent e) {
		return e.getY();
	}

	/**
	 * Always false here; ScaleAwareGestureDetector overrides it to report an active pinch.
	 */
	@Override
	public boolean isInProgress() {
		return false;
	}

	@Override
	public final boolean isDragging() {
		return dragging;
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {

		// The action is not masked here, so pointer-down and pointer-up actions, which carry index
		// bits, match no case and only return true.
		switch (event.getAction()) {
			case MotionEvent.ACTION_CANCEL :
				if (velocityTracker != null) {
					velocityTracker.recycle();
					velocityTracker = null;
				}
				break;

			case MotionEvent.ACTION_DOWN :
				// A new tracker for each gesture, recycled on up or cancel, so the velocity
				// reflects only the current touch.
				velocityTracker = VelocityTracker.obtain();
				if (null != velocityTracker) {
					velocityTracker.addMovement(event);

				} else {
					LoggerProvider.getLogger().info("CupcakeGestureDetector", "Velocity tracker is null");
				}
				lastX = getEventX(event);
				lastY = getEventY(event);
				dragging = false;
				break;

			case MotionEvent.ACTION_MOVE : {
				final float x = getEventX(event);
				final float y = getEventY(event);
				final float dx = x - lastX;
				final float dy = y - lastY;

				// With a slop of 16 px, a move of dx 9 and dy 12 is 15 px and stays idle, while dx
				// 12 and dy 16 is 20 px and starts the drag.
				if (!dragging) {
					// Start dragging only once the touch slop is exceeded
					dragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
				}

				// The first reported delta covers the whole distance since down, because lastX and
				// lastY advance only while dragging.
				if (dragging) {
					listener.onDrag(dx, dy);
					lastX = x;
					lastY = y;

					if (null != velocityTracker) {
						velocityTracker.addMovement(event);
					}
				}
				break;
			}

			case MotionEvent.ACTION_UP :
				if (dragging) {
					if (null != velocityTracker) {
						lastX = getEventX(event);
						lastY = getEventY(event);

						// Compute velocity in pixels per second
						velocityTracker.addMovement(event);
						velocityTracker.computeCurrentVelocity(1000);

						final float vX = velocityTracker.getXVelocity();
						final float vY = velocityTracker.getYVelocity();

						// If the velocity reaches the minimum fling velocity, perform a fling
						if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
							// Velocities are passed negated: a finger moving right at 1200 px/s
							// arrives as velocityX -1200.
							listener.onFling(lastX, lastY, -vX, -vY);
						}

					}
				}

				// Recycle Velocity Tracker
				if (null != velocityTracker) {
					velocityTracker.recycle();
					velocityTracker = null;
				}
				break;
		}

		return true;
	}
}
