/*
 * TextView that sets the app's medium typeface from AppUtils in each of its three constructors.
 * The font is skipped in layout-editor previews.
 */
package com.android.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pelvavex.photosuit.util.AppUtils;

@SuppressLint({"AppCompatCustomView"})
public class CBTextView extends TextView {
    public CBTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        applyFont();
    }

    public CBTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        applyFont();
    }

    public CBTextView(Context context) {
        super(context);
        applyFont();
    }

    private void applyFont() {
        // isInEditMode is true in design-time rendering, where the typeface lookup is not run and
        // the default font shows.
        if (!isInEditMode()) {
            setTypeface(AppUtils.getMediumTypeface(getContext()));
        }
    }
}
