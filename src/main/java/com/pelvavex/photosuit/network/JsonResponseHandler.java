/*
 * Adapts AdResponseHandler's success and failure callbacks before handing them on to subclasses. A
 * success body is read as UTF-8 and logged, and it is parsed into ResStatus only to log its status
 * code. An empty body shows a toast. Failures caused by a connect or socket timeout show a toast.
 * Whatever happens in these checks, the matching abstract method is then called with the original,
 * unchanged arguments.
 */
package com.pelvavex.photosuit.network;

import android.app.Activity;
import android.util.Log;

import com.android.objects.ResStatus;
import com.google.gson.Gson;
import com.pelvavex.photosuit.http.AdResponseHandler;
import com.pelvavex.photosuit.http.HttpHeader;
import com.pelvavex.photosuit.util.AppUtils;

public abstract class JsonResponseHandler extends AdResponseHandler {

	private String TAG = "AsyncResponseHandler";
	private Activity context;

	public JsonResponseHandler(Activity context) {
		this.context = context;
	}

	public abstract void onFailureResponce(int statusCode, HttpHeader[] headers,
			byte[] responseBody, Throwable e);

	public abstract void onSuccessResponce(int statuscode, HttpHeader[] headers,
			byte[] responseBody);

	@Override
	public void onSuccess(int statusCode, HttpHeader[] headers,
			byte[] responseBody) {
		try {
			// A null body throws here. The catch swallows it, and the call still reaches
			// onSuccessResponce.
			String response = new String(responseBody, "UTF-8");
			if (response.length() > 0) {
				Log.e(TAG, "response:" + response);
				Gson gson = new Gson();
				// The parsed status is only logged. A malformed JSON body throws into the catch
				// and does not stop the forward below.
				ResStatus status = gson.fromJson(response, ResStatus.class);
				if (status != null) {
					Log.e(TAG ,"statuscode:"+ status.statuscode);
				}
			} else {
				AppUtils.showToastMessage(
						context,
						"There is a problem at the server side. Please try again later");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs for every success, including an empty or unparseable body. Subclasses get the raw
		// bytes and must parse them again.
		onSuccessResponce(statusCode, headers, responseBody);
	}

	@Override
	public void onFailure(int statusCode, HttpHeader[] headers,
			byte[] responseBody, Throwable error) {
		// Only timeouts give the user a toast here; every failure then reaches onFailureResponce.
		try {
			// Matching uses substrings of the exception's class name, so any class whose name
			// contains these words triggers the toast. A null error throws, is caught, and still
			// reaches the forward below.
			if (error.getClass().getName() != null
					&& error.getClass().getName()
							.contains("ConnectTimeoutException")) {
				AppUtils.showToastMessage(context,
						"Server taking too long to respond. Please try after some time");
			}
			if (error.getClass().getName() != null
					&& error.getClass().getName()
							.contains("SocketTimeoutException")) {
				AppUtils.showToastMessage(context,
						"Server taking too long to respond. Please try after some time");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		onFailureResponce(statusCode, headers, responseBody, error);
	}
}
