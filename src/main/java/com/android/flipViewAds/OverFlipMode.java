package com.android.flipViewAds;

/**
 * What a flip past the first or last page shows: the page pulled a little and let go.
 */
public enum OverFlipMode {
    RUBBER_BAND
}
