/*
 * Keeps the base drag and fling logic following one active pointer while several fingers are down.
 * It stores the active pointer's id and hands tracking to another finger when that one lifts.
 * Before delegating, it converts the id into the index that getEventX and getEventY read.
 */
package com.pelvavex.photosuit.gesture;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;

@TargetApi(Build.VERSION_CODES.ECLAIR)
public class MultiPointerGestureDetector extends BaseGestureDetector {

	/**
	 * -1 means no active pointer; the index is then looked up for pointer id 0.
	 */
	private int pointerId = -1;
	private int pointerIndex = 0;

	public MultiPointerGestureDetector(final Context context) {
		super(context);
	}

	/**
	 * Falls back to the first pointer's coordinate whenever reading by the stored index throws.
	 */
	@Override
	final float getEventX(final MotionEvent e) {
		try {
			return e.getX(pointerIndex);
		} catch (final Exception err) {
			return e.getX();
		}
	}

	@Override
	final float getEventY(final MotionEvent e) {
		try {
			return e.getY(pointerIndex);
		} catch (final Exception err) {
			return e.getY();
		}
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {

			case MotionEvent.ACTION_DOWN :
				pointerId = event.getPointerId(0);
				break;

			case MotionEvent.ACTION_CANCEL :
			case MotionEvent.ACTION_UP :
				pointerId = -1;
				break;

			case MotionEvent.ACTION_POINTER_UP :
				// The lifting pointer's index is packed into the action bits; when the second
				// finger lifts, this yields 1.
				final int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
				final int pointerId = event.getPointerId(pointerIndex);

				// The active pointer went up: continue tracking with the other one
				if (pointerId == this.pointerId) {

					// Only indices 0 and 1 are considered: lifting index 0 hands over to 1, and
					// any other index hands over to 0. Moving lastX and lastY to the new finger
					// keeps the next delta from including the gap between the fingers.
					final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
					this.pointerId = event.getPointerId(newPointerIndex);
					lastX = event.getX(newPointerIndex);

					lastY = event.getY(newPointerIndex);

				}
				break;
		}
		// Resolved after any handover, so the base class reads this same event from the active
		// pointer.
		pointerIndex = event.findPointerIndex(pointerId != -1 ? pointerId : 0);

		return super.onTouchEvent(event);
	}
}
