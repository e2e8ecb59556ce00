/*
 * Stand-in for the Facebook Audience Network SDK, an ad service that is not rebuilt here: members
 * the app calls only. A load never fills: onError is posted to the main thread, and nothing is
 * ever shown. The banner view takes a banner's size.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View implements Ad {

    private AdListener adListener;
    private final AdSize adSize;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.adSize = adSize;
    }

    /** Measures as a banner of its size does: at most that size, never more than is offered. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float dp = getResources().getDisplayMetrics().density;
        int width = adSize == null || adSize.width < 0 ? MeasureSpec.getSize(widthMeasureSpec) : Math.round(adSize.width * dp);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(adSize == null ? 0 : Math.round(adSize.height * dp), heightMeasureSpec));
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onError(AdView.this, AdError.NO_FILL);
                }
            }
        });
    }

    @Override
    public void destroy() {
        adListener = null;
    }
}
