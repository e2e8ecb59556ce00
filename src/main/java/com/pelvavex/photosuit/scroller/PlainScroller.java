/*
 * Adapts android.widget.Scroller to AbstractScroller; Scroller has no overscroll, so flings stop
 * at the given bounds. advance computes the next position and returns false once the fling has
 * ended, after which the getters hold the final position.
 */
package com.pelvavex.photosuit.scroller;

import android.content.Context;
import android.widget.Scroller;

public final class PlainScroller extends AbstractScroller {

	private final Scroller scroller;

	public PlainScroller(final Context context) {
		scroller = new Scroller(context);
	}

	@Override
	public final boolean advance() {
		return scroller.computeScrollOffset();
	}

	@Override
	public final void fling(final int startX, final int startY, final int velocityX, final int velocityY, final int minX, final int maxX, final int minY, final int maxY) {
		scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
	}

	@Override
	public final void stop() {
		// Halts in place; a later advance returns false because the scroller is finished.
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
