/*
 * Extends the action-mode callback with one extra hook that reports each item's position, row id
 * and new checked state.
 */
package com.pelvavex.photosuit.multichoice;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.ActionMode;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public interface MultiChoiceListener extends ActionMode.Callback {
    void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked);
}
