/*
 * Background task that posts a crash or error report as a URL-encoded form to
 * ApiHelper.getFixedUrl. doInBackground first gathers app, device and storage details in guarded
 * steps, so a failure keeps whatever was already collected. It then builds the name/value pairs,
 * posts them with 60-second timeouts and logs the response. The report text is the first string
 * passed to execute.
 */
package com.pelvavex.photosuit.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.pelvavex.photosuit.R;
import com.pelvavex.photosuit.network.ApiHelper;
import com.pelvavex.photosuit.network.EncodedStrings;
import com.pelvavex.photosuit.network.StringCipher;
import com.pelvavex.photosuit.httpclient.DefaultWebClient;
import com.pelvavex.photosuit.httpclient.WebClient;
import com.pelvavex.photosuit.httpcore.KeyValuePair;
import com.pelvavex.photosuit.httpentity.UrlEncodedFormData;
import com.pelvavex.photosuit.httpmessage.BasicKeyValuePair;
import com.pelvavex.photosuit.httpmethods.PostRequest;
import com.pelvavex.photosuit.httpparams.BasicParams;
import com.pelvavex.photosuit.httpparams.ConnectionParams;
import com.pelvavex.photosuit.httputil.EntityHelper;

import java.util.ArrayList;
import java.util.List;

public final class CrashReportTask extends AsyncTask<String, Void, Void>
{
  private Context context;

  @Override
  protected final Void doInBackground(String[] params)
  {
    Log.e("CustomExceptionHandler", "Sending to server...");
    String appName = "";
    String deviceId = "";
    String device = "";
    String osVersion = "";
    String report = "";
    String versionName = "";
    String sdkVersion;
    // Gather app and device details; whatever was collected is still sent if this fails
    try {
      appName = context.getString(R.string.app_name) + "(" + context.getPackageName() + ")";
      deviceId = AppUtils.getDeviceId(context);
      // A plain manufacturer and model are set first so the device field survives if the screen
      // information lookup below throws.
      device = Build.MANUFACTURER + ": " + Build.MODEL;
      try {
        device = Build.MANUFACTURER + ":" + Build.MODEL + AppUtils.getString(context, "screen_information", "");
      } catch (Exception e) {
        e.printStackTrace();
      }
      // The raw trace is set first, so if the storage and app-count prefix below fails, the report
      // is still the bare trace.
      report = params[0];
      try {
        // Puts the app count and the internal and external storage figures ahead of the trace as
        // <br>-separated lines, e.g. "USER_APP_COUNT : 42<br>USER_INTERNAL_FREE_MEMORY : ..."
        // followed by the stack trace.
        report = "USER_APP_COUNT : " + AppUtils.countNonSystemApps(context) + "<br>" + "USER_INTERNAL_FREE_MEMORY : " + AppUtils.getAvailableInternalStorage() + "<br>" + "USER_INTERNAL_AVAIL_MEMORY : " + AppUtils.getTotalInternalStorage() + "<br>" + "USER_EXTERNAL_FREE_MEMORY : " + AppUtils.getAvailableExternalStorage() + "<br>" + "USER_EXTERNAL_AVAIL_MEMORY : " + AppUtils.getTotalExternalStorage() + "<br>\n" + params[0];
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      // A failed package-info lookup jumps to the outer catch, leaving osVersion and sdkVersion
      // empty as well.
      versionName = "" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
      osVersion = "Android:" + Build.VERSION.RELEASE;
      sdkVersion = "" + Build.VERSION.SDK_INT;
    }
    catch (Exception e)
    {
      // Fields not yet reached keep their empty defaults. sdkVersion is set here because it has
      // no initial value. An empty params array also ends up here, leaving the report text empty.
      e.printStackTrace();
      sdkVersion = "";
    }

    // Post the report as a URL-encoded form
    try {
      BasicParams httpParams = new BasicParams();
      // Both the connect and socket limits are 60000 ms, so a stalled server can hold this
      // background thread for up to a minute per phase.
      ConnectionParams.setConnectionTimeout(httpParams, 60000);
      ConnectionParams.setSocketTimeout(httpParams, 60000);
      WebClient httpClient = new DefaultWebClient(httpParams);

      PostRequest httpPost = new PostRequest(ApiHelper.getFixedUrl());
      // The User-Agent value comes from AppUtils.getString under User_Agent, with an empty
      // default.
      httpPost.setHeader("User-Agent", AppUtils.getString(context, "User_Agent", ""));
      List<KeyValuePair> nameValuePairs = new ArrayList<KeyValuePair>();
      Log.e("---", "" + ApiHelper.getFixedUrl());


      // Field names come from StringCipher at run time rather than from literals; two of them are
      // returned by getSixthSegment and getEighthSegment.
      nameValuePairs.add(new BasicKeyValuePair(StringCipher.decode(new String(EncodedStrings.encodedText28)), appName));
      nameValuePairs.add(new BasicKeyValuePair(StringCipher.decode(new String(EncodedStrings.encodedText29)), deviceId));
      nameValuePairs.add(new BasicKeyValuePair(StringCipher.decode(new String(EncodedStrings.encodedText30)), device));
      nameValuePairs.add(new BasicKeyValuePair(StringCipher.decode(new String(EncodedStrings.encodedText31)), report));
      nameValuePairs.add(new BasicKeyValuePair(StringCipher.getSixthSegment(), versionName));
      nameValuePairs.add(new BasicKeyValuePair(StringCipher.decode(new String(EncodedStrings.encodedText32)), osVersion));
      nameValuePairs.add(new BasicKeyValuePair(StringCipher.decode(new String(EncodedStrings.encodedText33)), sdkVersion));
      nameValuePairs.add(new BasicKeyValuePair(StringCipher.getEighthSegment(), "Google Play Store"));
      nameValuePairs.add(new BasicKeyValuePair(StringCipher.decode(new String(EncodedStrings.encodedText34)), StringCipher.decode(new String(EncodedStrings.encodedText35))));

      // Each pair, including the full report, is written to the error log before sending.
      for (int i = 0; i < nameValuePairs.size(); i++) {
        Log.e("---", nameValuePairs.get(i).getName() + ", " + nameValuePairs.get(i).getValue());
      }

      httpPost.entity = new UrlEncodedFormData(nameValuePairs, "UTF-8");
      // The response body is read only to log it; any failure in building, sending or reading is
      // printed, and the task still returns null.
      Log.e("CustomExceptionSend", "response:" + EntityHelper.readString(httpClient.execute(httpPost, null).getEntity()));
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    return null;
  }

  public CrashReportTask(Context context)
  {
    this.context = context;
  }
}
