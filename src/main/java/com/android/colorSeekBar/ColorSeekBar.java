package com.android.colorSeekBar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The hue slider's view type. The editor only shows or hides it.
 */
public class ColorSeekBar extends View {

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
