package com.pelvavex.photosuit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.android.flipViewAds.FlipView;
import com.pelvavex.photosuit.server.StandInServer;
import com.pelvavex.photosuit.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void launchShowsHomeAndTheSettingsReachPrefsAndFlipViews() throws Exception {
        Photos.grantStorage();
        StandInServer.start();
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lyStart).getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Wait.until(() -> AppUtils.getInt2(activity, "interstitial_position", 0) == 6);
        assertEquals(60, AppUtils.getInt2(activity, "google_ad_ratio", 0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_ads).getVisibility());
        FlipView flip = (FlipView) activity.findViewById(R.id.flip_view1);
        assertEquals(1, flip.getChildCount());

        flip.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        flip.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.example.paint", store.getDataString());
    }
}
