/*
 * Creates a child for every adapter item at once, with no recycling, during the first measure
 * after dataChanged is set. The children are laid out left to right from the left padding at their
 * measured widths. Scrolling sets scrollX through a ScrollCompat helper chosen by platform level,
 * always clamped to [0, maxScrollX]. The DataSetObserver and setAdapter mark the data as changed
 * and set syncPosition, and the next onLayout scrolls that item's left edge to the view's left
 * before clearing it. A horizontal movement past the touch slop is taken from the children and
 * becomes a drag that scrolls; a touch released without a drag is resolved by positionAt and
 * passed to performItemClick.
 */
package com.android.hlistview.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;

import com.pelvavex.photosuit.ics.ViewCompatIcs;
import com.pelvavex.photosuit.jellybean.ViewCompatJellyBean;
import com.pelvavex.photosuit.viewhelper.ScrollCompat;

/**
 * A horizontal list: every item of the adapter side by side in a row, scrolled sideways by a drag,
 * a tap on an item reported to the OnItemClickListener. It also keeps the checked items of a
 * multiple-choice action mode.
 */
public abstract class AbsHListView extends AdapterView<ListAdapter> {

    /** The action mode of a multiple choice, while one is running. */
    public ActionMode choiceActionMode;
    /** Set when the adapter's data changed and the children are to be built again. */
    public boolean dataChanged;
    /**
     * Reset to 0 by clearChoices, which setAdapter calls for every new adapter.
     */
    public int checkedItemCount;

    /**
     * Chosen once in the constructor; every scroll, clamped in scrollToX, goes through it.
     */
    protected final ScrollCompat.ScrollCompatBase scroller;
    private final int touchSlop;
    private ListAdapter adapter;
    /** The item to bring to the left edge at the next layout, or -1. */
    protected int syncPosition = -1;
    private float downX;
    /**
     * scrollX at the down event, so a drag scrolls to downScrollX plus the finger's travel.
     */
    private int downScrollX;
    private boolean dragging;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            // The children are rebuilt by buildChildren at the next measure, not here.
            dataChanged = true;
            // Must run before the rebuild, while the old children still tell which item is at the
            // left edge.
            rememberSyncState();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            // Invalidated data is handled the same as changed data.
            onChanged();
        }
    };

    public AbsHListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            scroller = new ViewCompatJellyBean(this);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            scroller = new ViewCompatIcs(this);
        } else {
            scroller = new ScrollCompat.ScrollCompatImpl(this);
        }
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // A new adapter drops any checked items and starts at the first item.
        clearChoices();
        dataChanged = true;
        syncPosition = 0;
        requestLayout();
    }

    public void clearChoices() {
        checkedItemCount = 0;
    }

    /** Remembers the first item shown, so that a rebuilt list keeps it in view. */
    public void rememberSyncState() {
        // The item whose span covers the current scrollX. With 100 px children from padding 0 and
        // scrollX 250, that is item 2. If scrollX falls in the padding the result is -1, and
        // onLayout keeps the current scroll.
        syncPosition = getChildCount() == 0 ? -1 : positionAt(getScrollX());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Rebuilds first so that new children are measured too; it does nothing unless dataChanged
        // is set.
        buildChildren();
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = child.getLayoutParams();
            // A fixed width is measured exactly; MATCH_PARENT and WRAP_CONTENT (negative values)
            // are measured unconstrained, so a child never fills the row's width. Height follows
            // the parent's spec less the vertical padding.
            child.measure(params.width >= 0
                            ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                            : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), params.height));
            height = Math.max(height, child.getMeasuredHeight());
        }
        height += getPaddingTop() + getPaddingBottom();
        // Width takes whatever the parent offers; height is the tallest child plus padding,
        // limited by the spec.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    private void buildChildren() {
        if (!dataChanged) {
            return;
        }
        dataChanged = false;
        // All old children are dropped and getView gets a null convertView, so no view is reused.
        removeAllViewsInLayout();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                View child = adapter.getView(i, null, this);
                if (child.getLayoutParams() == null) {
                    child.setLayoutParams(generateDefaultLayoutParams());
                }
                // addViewInLayout with preventRequestLayout true adds the child without asking for
                // another layout pass while measuring.
                addViewInLayout(child, i, child.getLayoutParams(), true);
            }
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The bounds arguments are ignored; every child sits at the top padding, with no vertical
        // centring.
        int left = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
        // Example: syncPosition 3 with 100 px children scrolls to 300, clamped to maxScrollX.
        // Otherwise the current scroll is clamped again, since the row or the view may have
        // shrunk.
        if (syncPosition >= 0 && syncPosition < getChildCount()) {
            scrollToX(getChildAt(syncPosition).getLeft());
        } else {
            scrollToX(getScrollX());
        }
        // syncPosition applies to one layout only.
        syncPosition = -1;
    }

    /** The farthest the row can scroll: its width less the view's. */
    protected int maxScrollX() {
        if (getChildCount() == 0) {
            return 0;
        }
        // Example: five 100 px children with left and right padding of 10 end at 510, giving a row
        // right edge of 520; in a 300 px view the result is 220. A row narrower than the view
        // gives 0.
        int rowRight = getChildAt(getChildCount() - 1).getRight() + getPaddingRight();
        return Math.max(0, rowRight - getWidth());
    }

    protected void scrollToX(int x) {
        scroller.setScrollX(Math.max(0, Math.min(x, maxScrollX())));
    }

    /** The item at x in the row's coordinates, or -1. */
    protected int positionAt(int x) {
        // A linear scan over the children. Since the children are placed edge to edge, -1 comes
        // only from x in the padding or beyond the row.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Every down resets the drag state. Once the slop is passed, returning true takes the rest
        // of the gesture from the child, which gets a cancel.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downScrollX = getScrollX();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(event.getX() - downX) > touchSlop) {
            dragging = true;
        }
        // Until a drag starts, children keep the touches, so their own clicks still work.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A down reaches here only when no child took it.
                downX = event.getX();
                downScrollX = getScrollX();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging || Math.abs(event.getX() - downX) > touchSlop) {
                    dragging = true;
                    // A finger moving left scrolls right. Example: downX 200, x 150 and
                    // downScrollX 40 give scrollToX(90).
                    scrollToX(downScrollX + (int) (downX - event.getX()));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    // The event's x is in view coordinates; adding scrollX puts it in the row
                    // coordinates that the children's left and right use.
                    int position = positionAt((int) event.getX() + getScrollX());
                    if (position >= 0) {
                        performItemClick(getChildAt(position), position, adapter.getItemId(position));
                    }
                }
                dragging = false;
                return true;
            default:
                // A cancel or any other action ends the drag, so the next up is not taken for a
                // drag.
                dragging = false;
                return true;
        }
    }
}
