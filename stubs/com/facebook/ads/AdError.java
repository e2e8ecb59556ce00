/*
 * Stand-in for the Facebook Audience Network SDK, an ad service that is not rebuilt here: members
 * the app calls only. A load never fills: onError is posted to the main thread, and nothing is
 * ever shown.
 */
package com.facebook.ads;

public final class AdError {

    public static final AdError NO_FILL = new AdError();

    private AdError() {
    }
}
