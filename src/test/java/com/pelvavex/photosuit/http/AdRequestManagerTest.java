package com.pelvavex.photosuit.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.android.objects.ResponceData;
import com.google.gson.Gson;
import com.pelvavex.photosuit.Wait;
import com.pelvavex.photosuit.httpclient.DefaultWebClient;
import com.pelvavex.photosuit.httpentity.UrlEncodedFormData;
import com.pelvavex.photosuit.httpmessage.BasicKeyValuePair;
import com.pelvavex.photosuit.httpmethods.PostRequest;
import com.pelvavex.photosuit.httpparams.BasicParams;
import com.pelvavex.photosuit.server.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdRequestManagerTest {

    private final List<String> calls = new ArrayList<String>();
    private byte[] body;

    @Before
    public void startServer() throws Exception {
        StandInServer.start();
    }

    private AdResponseHandler recorder() {
        return new AdResponseHandler() {
            private void record(String call) {
                calls.add(call + (Looper.myLooper() == Looper.getMainLooper() ? "" : " off main"));
            }

            @Override
            public void onStart() {
                record("start");
            }

            @Override
            public void onSuccess(int statusCode, HttpHeader[] headers, byte[] responseBody) {
                record("success " + statusCode);
                body = responseBody;
            }

            @Override
            public void onFailure(int statusCode, HttpHeader[] headers, byte[] responseBody, Throwable error) {
                record("failure " + statusCode);
            }

            @Override
            public void onFinish() {
                record("finish");
            }
        };
    }

    @Test
    public void getWithParamsReachesTheServerAndParses() throws Exception {
        RequestParams params = new RequestParams();
        params.put("store", "Google Play Store");
        AdRequestManager client = new AdRequestManager();
        client.reset();
        client.prepare();
        client.setUserAgent("test-agent");
        client.get(RuntimeEnvironment.getApplication(), "http://api.test/info", params, recorder());
        Wait.until(() -> calls.contains("finish"));

        assertEquals(Arrays.asList("start", "success 200", "finish"), calls);
        ResponceData data = new Gson().fromJson(new String(body, "UTF-8"), ResponceData.class);
        assertEquals(1, data.statuscode);
        assertEquals(3, data.meta_values.addDatas.size());
        assertEquals("com.example.paint", data.meta_values.addDatas.get(0).package_name);
        assertEquals(60, data.meta_values.ad_ratio.google_ad_ratio);
        assertEquals("6", data.meta_values.interstitial_position);
    }

    @Test
    public void crashReportFormArrivesWithItsFields() throws Exception {
        PostRequest post = new PostRequest("http://reports.test/report");
        post.setHeader("User-Agent", "test-agent");
        post.entity = new UrlEncodedFormData(Arrays.asList(
                new BasicKeyValuePair("app", "Photo & Co"), new BasicKeyValuePair("trace", "line 1\nline 2")), "UTF-8");
        int before = StandInServer.crashReports().size();

        int status = new DefaultWebClient(new BasicParams()).execute(post, null).getStatusCode();

        assertEquals(200, status);
        List<Map<String, String>> reports = StandInServer.crashReports();
        assertEquals(before + 1, reports.size());
        Map<String, String> report = reports.get(reports.size() - 1);
        assertEquals("Photo & Co", report.get("app"));
        assertEquals("line 1\nline 2", report.get("trace"));
        assertTrue(report.size() == 2);
    }
}
