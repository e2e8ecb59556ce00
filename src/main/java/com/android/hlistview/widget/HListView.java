package com.android.hlistview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The horizontal list the editor's strips use: selecting an item brings it into view.
 */
public class HListView extends AbsHListView {

    private static final int SMOOTH_STEPS = 8;

    public HListView(Context context) {
        this(context, null);
    }

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the item at position at the row's left edge. */
    public void setSelection(int position) {
        syncPosition = position;
        requestLayout();
    }

    /**
     * Scrolls step by step until the item at position shows whole, keeping the item at
     * boundPosition in view as well where both fit.
     */
    public void smoothScrollToPosition(int position, int boundPosition) {
        if (position < 0 || position >= getChildCount()) {
            return;
        }
        View item = getChildAt(position);
        View bound = getChildAt(Math.max(0, Math.min(boundPosition, getChildCount() - 1)));
        int target = getScrollX();
        if (item.getLeft() < target) {
            target = item.getLeft();
        } else if (item.getRight() > target + getWidth()) {
            target = item.getRight() - getWidth();
        }
        if (bound.getLeft() < target && item.getRight() - bound.getLeft() <= getWidth()) {
            target = bound.getLeft();
        } else if (bound.getRight() > target + getWidth() && bound.getRight() - item.getLeft() <= getWidth()) {
            target = bound.getRight() - getWidth();
        }
        step(getScrollX(), target, 1);
    }

    private void step(final int from, final int to, final int step) {
        scrollToX(from + (to - from) * step / SMOOTH_STEPS);
        if (step < SMOOTH_STEPS) {
            scroller.postAction(new Runnable() {
                @Override
                public void run() {
                    step(from, to, step + 1);
                }
            });
        }
    }
}
