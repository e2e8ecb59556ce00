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

/**
 * Sends one report to the server off the main thread and only logs the response. params[0] is the
 * report text.
 */
public final class CrashReportTask extends AsyncTask<String, Void, Void>
{
  private Context context;

  @Override
  protected final Void doInBackground(String[] params)
  {
    Log.e("CustomExceptionHandler", "Sending to server...");
    String vn = "";
    String str1 = "";
    String str2 = "";
    String str3 = "";
    String s2 = "";
    String str4 = "";
    String str5 = "";
    String str8 = "";
    String str9;
    // Gather app and device details; whatever was collected is still sent if this fails
    try {
      vn = context.getString(R.string.app_name) + "(" + context.getPackageName() + ")";
      str1 = str1 + AppUtils.getDeviceId(context);
      str2 = Build.MANUFACTURER + ": " + Build.MODEL;
      try {
        // Replaces the plain model string with one that has the saved screen information appended,
        // and no space after the colon.
        str2 = Build.MANUFACTURER + ":" + Build.MODEL + AppUtils.getString(context, "screen_information", "");
      } catch (Exception e) {
        e.printStackTrace();
      }
      // Keeps the raw report text if the statistics below throw.
      str4 = params[0];
      try {
        // The statistics are joined by "<br>" breaks and come before the report text.
        str4 = "USER_APP_COUNT : " + AppUtils.countNonSystemApps(context) + "<br>" + "USER_INTERNAL_FREE_MEMORY : " + AppUtils.getAvailableInternalStorage() + "<br>" + "USER_INTERNAL_AVAIL_MEMORY : " + AppUtils.getTotalInternalStorage() + "<br>" + "USER_EXTERNAL_FREE_MEMORY : " + AppUtils.getAvailableExternalStorage() + "<br>" + "USER_EXTERNAL_AVAIL_MEMORY : " + AppUtils.getTotalExternalStorage() + "<br>\n" + params[0];
      }
      catch (Exception localException1)
      {
        localException1.printStackTrace();
      }
      str8 = str3 + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
      s2 = "Android:" + Build.VERSION.RELEASE;
      str9 = str5 + Build.VERSION.SDK_INT;
    }
    catch (Exception e)
    {
      // Fields not yet reached keep their empty defaults. str9 is set here because it has no
      // initial value. An empty params array also ends up here, leaving the report text empty.
      e.printStackTrace();
      str9 = "";
    }

    // Post the report as a URL-encoded form
    try {
      BasicParams httpParams = new BasicParams();
      // Connecting and reading may each wait up to 60000 ms (60 seconds).
      ConnectionParams.setConnectionTimeout(httpParams, 60000);
      ConnectionParams.setSocketTimeout(httpParams, 60000);
      WebClient httpClient = new DefaultWebClient(httpParams);

      PostRequest httpPost = new PostRequest(ApiHelper.getFixedUrl());
      httpPost.setHeader("User-Agent", AppUtils.getString(context, "User_Agent", ""));
      List nameValuePairs = new ArrayList();
      Log.e("---", "" + ApiHelper.getFixedUrl());


      StringCipher encodeUtils = new StringCipher();
      // The field names are decoded at run time. Pairs are posted in the order they are added.
      nameValuePairs.add(new BasicKeyValuePair(StringCipher.decode(new String(EncodedStrings.encodedText28)), vn));
      nameValuePairs.add(new BasicKeyValuePair(StringCipher.decode(new String(EncodedStrings.encodedText29)), str1));
      nameValuePairs.add(new BasicKeyValuePair(StringCipher.decode(new String(EncodedStrings.encodedText30)), str2));
      nameValuePairs.add(new BasicKeyValuePair(StringCipher.decode(new String(EncodedStrings.encodedText31)), str4));
      nameValuePairs.add(new BasicKeyValuePair(StringCipher.getSixthSegment(), str8));
      nameValuePairs.add(new BasicKeyValuePair(StringCipher.decode(new String(EncodedStrings.encodedText32)), s2));
      nameValuePairs.add(new BasicKeyValuePair(StringCipher.decode(new String(EncodedStrings.encodedText33)), str9));
      nameValuePairs.add(new BasicKeyValuePair(StringCipher.getEighthSegment(), "Google Play Store"));
      nameValuePairs.add(new BasicKeyValuePair(StringCipher.decode(new String(EncodedStrings.encodedText34)), StringCipher.decode(new String(EncodedStrings.encodedText35))));

      // Logs every field name and value at error level before sending.
      for (int i = 0; i < nameValuePairs.size(); i++) {
        Log.e("---", ((KeyValuePair)nameValuePairs.get(i)).getName() + ", " + ((KeyValuePair)nameValuePairs.get(i)).getValue());
      }

      httpPost.entity = new UrlEncodedFormData(nameValuePairs, "UTF-8");
      // Blocks until the whole response body is read. Any network failure is printed and the
      // report is dropped.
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
