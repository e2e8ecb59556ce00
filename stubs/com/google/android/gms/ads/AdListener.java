/*
 * Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here: members the app
 * calls only. A load never fills: the failure callback is posted to the main thread, and
 * nothing is ever shown.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
