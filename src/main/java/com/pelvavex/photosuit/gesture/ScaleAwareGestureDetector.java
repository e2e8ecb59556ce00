/*
 * Adds pinch zoom on top of the multi-pointer drag and fling handling. Each event goes first to an
 * Android ScaleGestureDetector, which passes finite scale factors and the pinch focus to the
 * listener, and then to the drag and fling logic. isInProgress reports whether a pinch is under
 * way.
 */
package com.pelvavex.photosuit.gesture;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

@TargetApi(Build.VERSION_CODES.FROYO)
public final class ScaleAwareGestureDetector extends MultiPointerGestureDetector {

	protected final ScaleGestureDetector scaleDetector;

	public ScaleAwareGestureDetector(final Context context) {
		super(context);
		final ScaleGestureDetector.OnScaleGestureListener onScaleGestureListener = new ScaleGestureDetector.OnScaleGestureListener() {
			@Override
			public final boolean onScale(final ScaleGestureDetector detector) {
				final float scaleFactor = detector.getScaleFactor();
				boolean success = false;
				// NaN or infinite factors are dropped and false is returned, so
				// ScaleGestureDetector keeps measuring from the previous span instead of resetting
				// it.
				if (!Float.isNaN(scaleFactor) && !Float.isInfinite(scaleFactor)) {
					listener.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
					success = true;
				}
				return success;
			}

			@Override
			public final boolean onScaleBegin(final ScaleGestureDetector detector) {
				return true;
			}

			@Override
			public final void onScaleEnd(final ScaleGestureDetector detector) {/* Do nothing */
			}
		};

		scaleDetector = new ScaleGestureDetector(context, onScaleGestureListener);

	}

	@Override
	public final boolean isInProgress() {
		return scaleDetector.isInProgress();
	}

	@Override
	public final boolean onTouchEvent(final MotionEvent event) {
		// Both detectors see every event; the scale detector's result is ignored, so the return
		// value comes from the drag logic.
		scaleDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}
}
