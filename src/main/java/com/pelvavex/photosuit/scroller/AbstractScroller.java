/*
 * Common contract for flinging within bounds, advancing the animation frame by frame, reading its
 * position, and stopping it early.
 */
package com.pelvavex.photosuit.scroller;

public abstract class AbstractScroller {

	public abstract boolean advance();

	public abstract void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY);

	public abstract int getCurrentX();

	public abstract int getCurrentY();

	public abstract boolean isFinished();

	public abstract void stop();
}
