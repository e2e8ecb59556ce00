package com.pelvavex.photosuit.adjust;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

/**
 * The editor's six adjustments as colour-matrix filters. Each slider value runs from -100 to 100
 * with 0 for no change; temperature runs from 0 to 510 with 255 (or an unset 0) for no change.
 */
public final class ColorFilterHelper {

    /** Adds up to 255 (or takes it away) from each colour channel. */
    public static ColorFilter adjustBrightness(int value) {
        float offset = value * 255f / 100f;
        return filter(new float[]{
                1, 0, 0, 0, offset,
                0, 1, 0, 0, offset,
                0, 0, 1, 0, offset,
                0, 0, 0, 1, 0});
    }

    /** Spreads the channels from mid-grey: 0 keeps them, -100 flattens them, 100 doubles them. */
    public static ColorFilter adjustContrast(float value) {
        float scale = (value + 100f) / 100f;
        float offset = 127.5f * (1f - scale);
        return filter(new float[]{
                scale, 0, 0, 0, offset,
                0, scale, 0, 0, offset,
                0, 0, scale, 0, offset,
                0, 0, 0, 1, 0});
    }

    /** -100 gives grey, 100 twice the colour. */
    public static ColorFilter adjustSaturation(int value) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation((value + 100f) / 100f);
        return new ColorMatrixColorFilter(matrix);
    }

    /** Light as a camera exposure: each 100 steps halve or double it. */
    public static ColorFilter adjustExposure(float value) {
        float scale = (float) Math.pow(2, value / 100f);
        ColorMatrix matrix = new ColorMatrix();
        matrix.setScale(scale, scale, scale, 1f);
        return new ColorMatrixColorFilter(matrix);
    }

    /** Turns the hues round the colour wheel, up to half a turn either way. */
    public static ColorFilter adjustHue(float value) {
        double angle = Math.toRadians(value * 1.8f);
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        float lr = 0.213f, lg = 0.715f, lb = 0.072f;
        return filter(new float[]{
                lr + cos * (1 - lr) + sin * -lr, lg + cos * -lg + sin * -lg, lb + cos * -lb + sin * (1 - lb), 0, 0,
                lr + cos * -lr + sin * 0.143f, lg + cos * (1 - lg) + sin * 0.140f, lb + cos * -lb + sin * -0.283f, 0, 0,
                lr + cos * -lr + sin * -(1 - lr), lg + cos * -lg + sin * lg, lb + cos * (1 - lb) + sin * lb, 0, 0,
                0, 0, 0, 1, 0});
    }

    /** Above 255 warmer (more red, less blue), below it cooler. */
    public static ColorFilter adjustTemperature(int progress) {
        float warmth = (progress - 255) / 255f;
        ColorMatrix matrix = new ColorMatrix();
        matrix.setScale(1f + 0.3f * warmth, 1f, 1f - 0.3f * warmth, 1f);
        return new ColorMatrixColorFilter(matrix);
    }

    private static ColorFilter filter(float[] matrix) {
        return new ColorMatrixColorFilter(new ColorMatrix(matrix));
    }
}
