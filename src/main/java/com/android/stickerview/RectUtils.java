/*
 * Computes the axis-aligned bounding box of a flat array of x,y pairs, widening an inverted box
 * point by point.
 */
package com.android.stickerview;

import android.graphics.RectF;
import android.support.annotation.NonNull;

final class RectUtils {

    public static void calculateBounds(@NonNull RectF outBounds, @NonNull float[] src) {
        // Starting from inverted infinities lets the first pair set all four edges; with fewer
        // than two values they stay infinite and sort() swaps them.
        outBounds.set(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY);

        // check bounds one by one
        for (int i = 1; i < src.length; i = i + 2) {
            // Rounds each coordinate to one decimal, e.g. 3.14 becomes round(31.4) / 10 = 3.1.
            final float x = Math.round(src[i - 1] * 10) / 10f;
            final float y = Math.round(src[i] * 10) / 10f;
            outBounds.left = x < outBounds.left ? x : outBounds.left;
            outBounds.top = y < outBounds.top ? y : outBounds.top;
            outBounds.right = x > outBounds.right ? x : outBounds.right;
            outBounds.bottom = y > outBounds.bottom ? y : outBounds.bottom;
        }
        outBounds.sort();
    }

}
