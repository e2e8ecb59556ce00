/*
 * Sits between an AbsHListView and the caller's MultiChoiceListener held in callback. Every
 * action-mode event is forwarded to callback first, and the wrapper then does the list-side
 * bookkeeping. Long-click is turned off while a mode is created and turned back on when it is
 * destroyed. Destroying the mode also clears the list's choices and forces a relayout. The
 * callback field must be set before any mode starts, or each forwarded call throws a
 * NullPointerException.
 */
package com.pelvavex.photosuit.multichoice;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.android.hlistview.widget.AbsHListView;

public final class MultiChoiceWrapper implements MultiChoiceListener
{
    /**
     * Public and assigned from outside after construction; every method below dereferences it
     * without a check.
     */
    public MultiChoiceListener callback;
    private AbsHListView listView;

    public MultiChoiceWrapper(AbsHListView listView)
    {
        super();
        this.listView = listView;
    }
    
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu)
    {
        boolean result;
		// Long-click is disabled only when the caller's callback accepts the mode; a false result
		// leaves the list untouched.
		if ((result = callback.onCreateActionMode(mode, menu)))
        {
            listView.setLongClickable(false);
        }
        return result;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu)
    {
        return callback.onPrepareActionMode(mode, menu);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem item)
    {
        return callback.onActionItemClicked(mode, item);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
    public final void onDestroyActionMode(ActionMode mode)
    {
        // The caller's callback runs before the list is reset, so it can still read the checked
        // items.
        callback.onDestroyActionMode(mode);

        // Detaching the mode, clearing choices, marking data changed and saving the sync state
        // must all happen before requestLayout, so the next layout redraws every row unchecked at
        // the kept scroll position.
        listView.choiceActionMode = null;
        listView.clearChoices();
        listView.dataChanged = true;
        listView.rememberSyncState();
        listView.requestLayout();

        // Re-enabled last, after the list has been reset, so a long press can start a new mode.
        listView.setLongClickable(true);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
    public final void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked)
    {
        callback.onItemCheckedStateChanged(mode, position, id, checked);
        // Ends the mode as soon as listView.checkedItemCount is 0 after a change.
        if (listView.checkedItemCount == 0)
        {
            mode.finish();
        }
    }
}
