/*
 * Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here: members the app
 * calls only. A load never fills: the failure callback is posted to the main thread, and
 * nothing is ever shown.
 */
package com.google.android.gms.ads;

/** A banner's width and height in dp; a width of -1 is the full width offered. */
public final class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize SMART_BANNER = new AdSize(-1, 50);

    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
