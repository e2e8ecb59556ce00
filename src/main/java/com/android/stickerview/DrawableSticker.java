/*
 * Wraps a drawable as a sticker whose size is the drawable's intrinsic size. Drawing applies the
 * sticker's matrix to the canvas, so the drawable, bounded at the origin, appears moved, scaled
 * and turned.
 */
package com.android.stickerview;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

/**
 * An image sticker: it draws its drawable at the drawable's own size.
 */
public class DrawableSticker extends Sticker {

    private final Drawable drawable;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
        drawable.setBounds(0, 0, getWidth(), getHeight());
    }

    @NonNull
    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Save and restore keep this sticker's matrix from reaching whatever the canvas draws
        // after it.
        canvas.save();
        canvas.concat(matrix);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }
}
