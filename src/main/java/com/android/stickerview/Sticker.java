/*
 * Abstract base for stickers that subclasses draw from a drawable of fixed width and height. A
 * single Matrix places the sticker in view coordinates, and flipX and flipY reorder the local
 * corners. getCorners yields unmapped corners, while mapPoints and mapCenter carry points through
 * the matrix. The float arrays and RectF are reusable buffers sized for four x,y corners (8) or
 * one point (2).
 */
package com.android.stickerview;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public abstract class Sticker {

    /**
     * Reused by getMatrixValue so that reading one entry allocates nothing; each call overwrites
     * it.
     */
    private final float[] matrixValues = new float[9];
    final float[] corners = new float[8];
    final float[] centerPoint = new float[2];
    final float[] tmpPoints = new float[8];
    final float[] mappedPoints = new float[8];
    final RectF bounds = new RectF();
    final Matrix matrix = new Matrix();
    boolean flipX;
    boolean flipY;

    @NonNull
    public abstract Drawable getDrawable();

    public final Sticker setMatrix(@Nullable Matrix matrix) {
        this.matrix.set(matrix);
        return this;
    }

    public abstract void draw(@NonNull Canvas canvas);

    public abstract int getWidth();

    public abstract int getHeight();

    /**
     * Writes corners in the order top-left, top-right, bottom-left, bottom-right of the unflipped
     * sticker; flipX swaps the left and right x values and flipY swaps the top and bottom y
     * values, so a 100x50 sticker with flipX starts 100,0,0,0. dst needs at least 8 slots.
     */
    public final void getCorners(@NonNull float[] dst) {
        if (!flipX) {
            if (!flipY) {
                dst[0] = 0;
                dst[1] = 0;
                dst[2] = getWidth();
                dst[3] = 0;
                dst[4] = 0;
                dst[5] = getHeight();
                dst[6] = getWidth();
                dst[7] = getHeight();
            } else {
                dst[0] = 0;
                dst[1] = getHeight();
                dst[2] = getWidth();
                dst[3] = getHeight();
                dst[4] = 0;
                dst[5] = 0;
                dst[6] = getWidth();
                dst[7] = 0;
            }
        } else {
            if (!flipY) {
                dst[0] = getWidth();
                dst[1] = 0;
                dst[2] = 0;
                dst[3] = 0;
                dst[4] = getWidth();
                dst[5] = getHeight();
                dst[6] = 0;
                dst[7] = getHeight();
            } else {
                dst[0] = getWidth();
                dst[1] = getHeight();
                dst[2] = 0;
                dst[3] = getHeight();
                dst[4] = getWidth();
                dst[5] = 0;
                dst[6] = 0;
                dst[7] = 0;
            }
        }
    }

    /**
     * 将点坐标映射到Matrix中
     */
    public final void mapPoints(@NonNull float[] dst, @NonNull float[] src) {
        matrix.mapPoints(dst, src);
    }

    public final void getCenter(@NonNull PointF dst) {
        dst.set(1f * getWidth() / 2f, 1f * getHeight() / 2f);
    }

    /**
     * 将中心点坐标映射到Matrix中
     */
    public final void mapCenter(@NonNull PointF dst, @NonNull final float[] mappedPoints, @NonNull final float[] tmpPoints) {
        // The local center (width/2, height/2) passes through tmpPoints into mappedPoints,
        // overwriting their first two slots, and the mapped point then replaces dst.
        getCenter(dst);
        tmpPoints[0] = dst.x;
        tmpPoints[1] = dst.y;
        mapPoints(mappedPoints, tmpPoints);
        dst.set(mappedPoints[0], mappedPoints[1]);
    }

    /**
     * 获取某个索引的值
     */
    public final float getMatrixValue(@NonNull Matrix matrix, @IntRange(from = 0, to = 9) int index) {
        // Reads the matrix passed in, which need not be this sticker's; the buffer has nine
        // entries, indexed 0 to 8.
        matrix.getValues(matrixValues);
        return matrixValues[index];
    }
}
