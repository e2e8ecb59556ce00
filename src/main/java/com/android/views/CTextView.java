/*
 * TextView that sets the app's regular typeface from AppUtils in each of its three constructors.
 * Layout-editor previews skip the font.
 */
package com.android.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pelvavex.photosuit.util.AppUtils;

@SuppressLint({"AppCompatCustomView"})
public class CTextView extends TextView {
    public CTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        applyFont();
    }

    public CTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        applyFont();
    }

    public CTextView(Context context) {
        super(context);
        applyFont();
    }

    private void applyFont() {
        if (!isInEditMode()) {
            // Any exception from the lookup is swallowed, leaving the default typeface in place.
            try {
                setTypeface(AppUtils.getRegularTypeface(getContext()));
            } catch (Exception unused) {
            }
        }
    }
}
