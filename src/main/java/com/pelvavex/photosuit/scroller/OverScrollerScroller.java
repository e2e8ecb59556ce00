/*
 * Adapts android.widget.OverScroller to AbstractScroller, passing fling bounds through with zero
 * overscroll so the position stops at the limits. advance steps the animation and reports whether
 * it is still running, and the getters read the position it last computed.
 */
package com.pelvavex.photosuit.scroller;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.OverScroller;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class OverScrollerScroller extends AbstractScroller {

	private boolean flinging;
	protected final OverScroller scroller;

	public OverScrollerScroller(final Context context) {
		flinging = false;
		scroller = new OverScroller(context);
	}

	@Override
	public boolean advance() {
		if (flinging) {
			scroller.computeScrollOffset();
			flinging = false;
		}
		return scroller.computeScrollOffset();
	}

	@Override
	public final void fling(final int startX, final int startY, final int velocityX, final int velocityY, final int minX, final int maxX, final int minY, final int maxY) {
		// The two trailing zeros are the horizontal and vertical overscroll distances, so the
		// position never goes past min or max.
		scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0);
	}

	@Override
	public final void stop() {
		// Stops at the current position rather than jumping to the fling's final position.
		scroller.forceFinished(true);
	}

	@Override
	public final boolean isFinished() {
		return scroller.isFinished();
	}

	@Override
	public final int getCurrentX() {
		return scroller.getCurrX();
	}

	@Override
	public final int getCurrentY() {
		return scroller.getCurrY();
	}
}
