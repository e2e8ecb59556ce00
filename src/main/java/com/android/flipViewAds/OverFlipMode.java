package com.android.flipViewAds;

/**
 * What a flip past the first or last page shows: a glow at the edge, or the page pulled a little
 * and let go.
 */
public enum OverFlipMode {
    GLOW, RUBBER_BAND
}
