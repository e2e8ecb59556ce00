package com.pelvavex.photosuit.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.pelvavex.photosuit.Wait;
import com.pelvavex.photosuit.http.AdRequestManager;
import com.pelvavex.photosuit.http.HttpHeader;
import com.pelvavex.photosuit.server.StandInServer;
import com.pelvavex.photosuit.util.ErrorReporter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The app's requests to its server, as its screens make them, answered by the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ApiHelperTest {

    private Activity activity;
    /**
     * JUnit makes a new instance for each test method, so this list starts empty in every test.
     */
    private final List<String> calls = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        // Only the first call creates the server, but each call sets the proxy properties again.
        StandInServer.start();
        // The activity goes through its full lifecycle so that it can serve as the context for
        // requests and handlers.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void refusedRequestReachesOnFailureResponce() throws Exception {
        new AdRequestManager().get(activity, "http://api.test/missing.png", new JsonResponseHandler(activity) {
            @Override
            public void onFailureResponce(int statusCode, HttpHeader[] headers, byte[] responseBody, Throwable e) {
                calls.add("failure " + statusCode);
            }

            @Override
            public void onSuccessResponce(int statuscode, HttpHeader[] headers, byte[] responseBody) {
                calls.add("success");
            }
        });
        // The condition holds once either callback has recorded a call.
        Wait.until(() -> !calls.isEmpty());

        assertEquals("[failure 404]", calls.toString());
    }

    @Test
    public void reportedErrorArrivesAsCrashReportWithTheAppsFields() throws Exception {
        // Reports from earlier tests stay in the static list, so the count taken here marks where
        // this test's report starts.
        int before = StandInServer.crashReports().size();
        ErrorReporter.reportException(activity, "SplashActivity", new IllegalStateException("boom"));
        Wait.until(() -> StandInServer.crashReports().size() > before);

        // Index before is the first report posted after the count was taken.
        Map<String, String> report = StandInServer.crashReports().get(before);
        // containsValue matches regardless of which form field holds the value.
        assertTrue(report.containsValue("Face Sticker Photo Editor(com.pelvavex.photosuit)"));
        assertTrue(report.containsValue("Google Play Store"));
        boolean hasTrace = false;
        for (String value : report.values()) {
            // Both pieces must be in the same field. The |= lets any one field satisfy the check.
            hasTrace |= value.contains("CLASS : SplashActivity<br>MESSAGE : boom")
                    && value.contains("IllegalStateException");
        }
        assertTrue(hasTrace);
    }
}
