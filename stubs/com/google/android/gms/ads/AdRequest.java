/*
 * Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here: members the app
 * calls only. A load never fills: the failure callback is posted to the main thread, and
 * nothing is ever shown.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    /** The error code of a request that found no ad to fill it. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
