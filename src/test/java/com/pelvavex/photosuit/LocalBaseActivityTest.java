/*
 * Checks two services of the base activity. processDirectAd must call onAdsDismissed at once both
 * online and offline, and openReadWritePermissionDialog must request write storage under the
 * caller's request code.
 */
package com.pelvavex.photosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LocalBaseActivityTest {

    /**
     * A one-element array lets the anonymous listener increment it. JUnit makes a new instance per
     * test, so the count starts at 0 each time and climbs to 2 across the two calls.
     */
    private final int[] dismissed = new int[1];

    private LocalBaseActivity.OnAdsListner counter() {
        return new LocalBaseActivity.OnAdsListner() {
            @Override
            public void onAdsDismissed() {
                dismissed[0]++;
            }
        };
    }

    @Test
    public void directAdGoesOnAtOnceOnlineAndOffline() {
        LocalBaseActivity activity = Robolectric.buildActivity(LocalBaseActivity.class).setup().get();
        activity.processDirectAd(activity, counter());
        assertEquals(1, dismissed[0]);

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline for the second call.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.processDirectAd(activity, counter());
        assertEquals(2, dismissed[0]);
    }

    @Test
    public void readWritePermissionDialogAsksForStorage() {
        LocalBaseActivity activity = Robolectric.buildActivity(LocalBaseActivity.class).setup().get();
        activity.openReadWritePermissionDialog(42);

        // Only membership is checked, so a request that also asks for read storage still passes.
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        assertEquals(42, shadowOf(activity).getLastRequestedPermission().requestCode);
    }
}
