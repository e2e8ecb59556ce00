package com.android.progressview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A small white window with only a spinner, shown by run() and closed by ClosePD(); back cannot
 * close it.
 */
public class MaterialProgressDialog extends Dialog {

    private final AVLoadingIndicatorView indicator;

    public MaterialProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        indicator = new AVLoadingIndicatorView(context);
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        setContentView(indicator, new ViewGroup.LayoutParams(size, size));
        // Light, so that the spinner in the dark theme colour shows on it.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setCancelable(false);
    }

    public void setLoaderColor(int color) {
        indicator.setIndicatorColor(color);
    }

    public void run() {
        if (!isShowing()) {
            show();
        }
    }

    public void ClosePD() {
        if (isShowing()) {
            dismiss();
        }
    }
}
