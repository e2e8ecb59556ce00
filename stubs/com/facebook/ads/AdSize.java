/*
 * Stand-in for the Facebook Audience Network SDK, an ad service that is not rebuilt here: members
 * the app calls only. A load never fills: onError is posted to the main thread, and nothing is
 * ever shown.
 */
package com.facebook.ads;

/** A banner's width and height in dp; a width of -1 is the full width offered. */
public final class AdSize {

    public static final AdSize BANNER_320_50 = new AdSize(320, 50);
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(-1, 50);
    public static final AdSize BANNER_HEIGHT_90 = new AdSize(-1, 90);

    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
