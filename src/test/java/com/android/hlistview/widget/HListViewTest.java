/*
 * Lays out a 300 px wide HListView holding 20 items from EffectAdpater, then drives it with raw
 * touches. It taps the third item, drags the row left by five item widths and taps the left edge,
 * and finally selects item 12. Tapped positions are collected through the click listener, and the
 * scroll position is checked after the drag and after the selection.
 */
package com.android.hlistview.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.pelvavex.Object.FilterModel;
import com.pelvavex.adapter.EffectAdpater;
import com.pelvavex.photosuit.Touches;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class HListViewTest {

    /**
     * Positions reported by the click listener, in the order tapped.
     */
    private final ArrayList<Integer> tapped = new ArrayList<Integer>();

    /**
     * Exactly 300 px wide and at most 400 px tall. It is run again after setSelection so the list
     * lays out at its new position.
     */
    private static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 300, 400);
    }

    @Test
    public void showsTheAdaptersItemsAndReportsTheTappedOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HListView list = new HListView(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(list, new FrameLayout.LayoutParams(300, FrameLayout.LayoutParams.WRAP_CONTENT));
        activity.setContentView(root);
        EffectAdpater adapter = new EffectAdpater(activity);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tapped.add(position);
            }
        });
        ArrayList<FilterModel> filters = new ArrayList<FilterModel>();
        for (int i = 0; i < 20; i++) {
            filters.add(new FilterModel("filter_" + i, i == 0));
        }
        adapter.addAll(filters);
        layout(root);

        // Every one of the 20 items gets a child view, not only the ones that fit in 300 px.
        assertEquals(20, list.getChildCount());
        int itemWidth = list.getChildAt(0).getWidth();
        // Lands 5 px into the third item, position 2; with 60 px items, for example, x is 125.
        Touches.touch(list, MotionEvent.ACTION_DOWN, 2 * itemWidth + 5, 20);
        Touches.touch(list, MotionEvent.ACTION_UP, 2 * itemWidth + 5, 20);

        // A drag scrolls the row; a tap then hits the item under the finger.
        Touches.touch(list, MotionEvent.ACTION_DOWN, 250, 20);
        // Moving the finger left by five item widths scrolls the content by the same amount, as
        // the next assertion checks.
        Touches.touch(list, MotionEvent.ACTION_MOVE, 250 - itemWidth * 5, 20);
        Touches.touch(list, MotionEvent.ACTION_UP, 250 - itemWidth * 5, 20);
        assertEquals(itemWidth * 5, list.getScrollX());
        // With the row scrolled by five widths, x = 5 falls on item 5, the second recorded tap.
        Touches.touch(list, MotionEvent.ACTION_DOWN, 5, 20);
        Touches.touch(list, MotionEvent.ACTION_UP, 5, 20);

        list.setSelection(12);
        layout(root);
        // setSelection(12) scrolls until item 12's left edge is at the scroll position.
        assertEquals(list.getChildAt(12).getLeft(), list.getScrollX());
        // Only the two taps are recorded; the drag in between reports no click.
        assertEquals("[2, 5]", tapped.toString());
    }
}
