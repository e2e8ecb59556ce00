/*
 * Holds at most one child, the adapter's view for currentPage, which showPage swaps out and hands
 * back to the adapter for reuse. Vertical drags longer than the touch slop turn pages through
 * flipTo: up moves to the next page, down to the previous one. A short tap goes to the
 * OnItemClickListener with the current page. A DataSetObserver keeps currentPage in range when the
 * adapter's data changes. initialize must run before touches arrive, because touchSlop is 0 until
 * then and any movement would count as a flip.
 */
package com.android.flipViewAds;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

/**
 * Shows one page of its adapter at a time. flipTo turns to a page; a flip past the ends is an
 * over-flip, shown as its mode says and leaving the page where it is. A tap reports the page.
 */
public class FlipView extends FrameLayout {

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }

    /**
     * Set only by showPage; the observer clamps it to the last page when the data shrinks.
     */
    public int currentPage;
    private BaseAdapter adapter;
    private OverFlipMode overFlipMode;
    private OnItemClickListener onItemClickListener;
    private int touchSlop;
    private float downX;
    private float downY;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Keeps the page in range. For example, currentPage 5 with the count dropping to 3
            // shows page 2; a count of 0 gives page 0, and showPage adds no child.
            showPage(Math.min(currentPage, Math.max(0, adapter.getCount() - 1)));
        }
    };

    public FlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the view up before its first page: no page, taps measured against the touch slop. */
    public void initialize() {
        // The platform's distance below which a finger movement still counts as a tap.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        currentPage = 0;
        removeAllViews();
    }

    public void setOverFlipMode(OverFlipMode overFlipMode) {
        this.overFlipMode = overFlipMode;
    }

    /**
     * Detaches from the previous adapter so its changes no longer redraw this view, then starts
     * again at page 0; the new adapter must not be null.
     */
    public void setAdapter(BaseAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        showPage(0);
    }

    public void setOnClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /**
     * An out-of-range page leaves currentPage alone. Before the first page the direction is +1
     * (the page is pulled down); past the last it is -1 (the page is pulled up).
     */
    public void flipTo(int page) {
        if (adapter == null) {
            return;
        }
        if (page < 0 || page >= adapter.getCount()) {
            overFlip(page < 0 ? 1 : -1);
            return;
        }
        showPage(page);
    }

    private void showPage(int page) {
        // currentPage is set even when no child is added, so an empty adapter leaves it at 0 with
        // no page shown.
        currentPage = page;
        View old = getChildCount() > 0 ? getChildAt(0) : null;
        // The old child is detached before getView receives it as convertView, so the adapter may
        // return it and it can be added again.
        removeAllViews();
        if (page < adapter.getCount()) {
            addView(adapter.getView(page, old, this));
        }
    }

    /** In RUBBER_BAND mode the page is pulled toward the flip and let go. */
    private void overFlip(int direction) {
        final View page = getChildCount() > 0 ? getChildAt(0) : null;
        if (page == null) {
            return;
        }
        if (overFlipMode == OverFlipMode.RUBBER_BAND) {
            // Example: with a height of 800 the page moves 100 px over 120 ms and then eases back
            // to 0 over 120 ms. Any other mode, including null, moves nothing.
            page.animate().translationY(direction * getHeight() / 8f).setDuration(120).withEndAction(new Runnable() {
                @Override
                public void run() {
                    page.animate().translationY(0).setDuration(120);
                }
            });
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Intercepting every event keeps touches away from the page's children, so every tap and
        // drag is handled in onTouchEvent.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                // Only vertical distance decides a flip; dy < 0 means the finger moved up, which
                // turns to the next page.
                float dy = event.getY() - downY;
                if (Math.abs(dy) > touchSlop) {
                    flipTo(currentPage + (dy < 0 ? 1 : -1));
                } else if (Math.abs(event.getX() - downX) <= touchSlop && onItemClickListener != null
                        && getChildCount() > 0) {
                    // A tap also needs horizontal movement within the slop, and a page must be
                    // showing.
                    onItemClickListener.onClick(getChildAt(0), currentPage);
                }
                return true;
            default:
                // Claiming every action keeps the rest of the gesture coming to this view.
                return true;
        }
    }
}
