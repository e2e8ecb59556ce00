/*
 * Draws a round-capped arc of 270 degrees that spins by redrawing itself. Each onDraw paints the
 * arc from the current start angle and, while the view is visible, moves that angle on and
 * schedules the next frame. The setters restyle the shared paint and redraw.
 */
package com.android.progressview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A spinner: an arc that turns while the view is shown.
 */
public class AVLoadingIndicatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float angle;

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    /** The arc's width in dp. */
    public void setIndicatorStroke(int stroke) {
        paint.setStrokeWidth(stroke * getResources().getDisplayMetrics().density);
        invalidate();
    }

    public void setIndicatorColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Pulling the box in by half the stroke keeps the thick line inside the view, so its edges
        // are not clipped.
        float inset = paint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, angle, 270, false, paint);
        if (getVisibility() == VISIBLE) {
            // At 8 degrees every 16 ms frame, a full turn takes 45 frames, about 0.72 s. Once the
            // view is not VISIBLE, no frame is posted and the spin stops until something redraws
            // it.
            angle = (angle + 8) % 360;
            postInvalidateDelayed(16);
        }
    }
}
