/*
 * Assembles server URLs and request parameter sets from pieces that StringCipher decodes out of
 * EncodedStrings on each call. The base URL can be overridden by a stored "base_url" value read
 * through AppUtils, with a decoded default used otherwise. The parameter builders catch their own
 * failures and fall back to empty strings, so they always return a RequestParams. Image URLs point
 * to a local file when one exists for viewing, and to the server otherwise.
 */
package com.pelvavex.photosuit.network;

import android.content.Context;
import android.os.Build;

import com.android.objects.FrameData;
import com.android.objects.ImageData;
import com.pelvavex.photosuit.MyApplication;
import com.pelvavex.photosuit.http.RequestParams;
import com.pelvavex.photosuit.util.AppUtils;

import java.util.ArrayList;
import java.util.Locale;

public final class ApiHelper {

	public static String getUrlSuffix() {
		return StringCipher.getThirdSegment();
	}

	public static String getRootExtendedUrl() {
		// The first part here is the same decoded string that getFixedUrl starts with, because the
		// two byte arrays behind them hold equal values.
		return (StringCipher.getFirstSegment() + StringCipher
				.decode(new String(EncodedStrings.encodedText04)));
	}

	public static String getBaseUrl(Context context) {
		// getBaseUrl and getBaseSegmentUrl start from this same stored-or-default prefix. They
		// differ only in the decoded segments appended after it.
		String baseUrl = AppUtils.getString(context, "base_url", getDefaultBaseUrl());

		return baseUrl + StringCipher.decode(new String(EncodedStrings.encodedText08))
				+ StringCipher.getSecondSegment() + StringCipher.getThirdSegment();
	}

	private static String getDefaultBaseUrl() {
		return StringCipher.getFirstSegment() + StringCipher.decode(new String(EncodedStrings.encodedText05));
	}

	public static String getBaseSegmentUrl(Context context) {
		String baseUrl = AppUtils.getString(context, "base_url", getDefaultBaseUrl());

		return baseUrl + StringCipher.getSecondSegment();
	}

	public static String getFixedUrl() {
		return StringCipher.decode(new String(EncodedStrings.encodedText01))
				+ StringCipher.decode(new String(EncodedStrings.encodedText03));
	}

	public static RequestParams buildImageParams(Context context,
			String content, String number) {

		String joinedIds = "";
		// If the cast to MyApplication or the number parse throws, the catch leaves number
		// unchanged and joinedIds as "". The request is still built from those values.
		try {
			ArrayList<ImageData> imageList = new ArrayList<ImageData>();

			MyApplication application = ((MyApplication) context
					.getApplicationContext());
			imageList.clear();
			imageList.addAll(application.getImageData());
			// a single image lowers the number by one
			if (imageList.size() == 1) {
				// For example, number "5" with exactly one image becomes "4". A non-numeric number
				// throws here, and joinIds is then skipped.
				int index = Integer.parseInt(number) - 1;
				number = "" + index;
			}
			joinedIds = AppUtils.joinIds(imageList);
		} catch (Exception e) {
			e.printStackTrace();
		}

		RequestParams params = new RequestParams();

		String api_key_value = "YOUR_API_KEY";

		params.put(StringCipher.getFourthSegment(), api_key_value);
		params.put(StringCipher.decode(new String(EncodedStrings.encodedText15)), content);

		params.put(StringCipher.decode(new String(EncodedStrings.encodedText16)), number);

		params.put(StringCipher.decode(new String(EncodedStrings.encodedText17)),
				joinedIds);

		return params;
	}

	public static RequestParams buildInfoParams(Context context) {
		String packageName = "";
		String versionName = "";
		try {
			packageName = context.getPackageName();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If getPackageInfo throws, versionName falls back to "". A null versionName field becomes
		// the text "null" through string concatenation.
		try {
			versionName = ""
					+ context.getPackageManager().getPackageInfo(packageName,
							0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
			versionName = "";
		}

		String deviceModel = "";
		String deviceOsVersion = "";
		String deviceId = "";
		String deviceBrand = "";
		String deviceLang = "";
		String deviceCountry = "";
		// All six device fields share one try block. A throw partway through keeps the fields set
		// so far and leaves the rest as "". For example, a failure in getDeviceId leaves all six
		// empty.
		try {

			deviceId = "" + AppUtils.getDeviceId(context);
			deviceOsVersion = "" + Build.VERSION.RELEASE;
			deviceBrand = "" + Build.MANUFACTURER;
			deviceModel = "" + Build.MODEL;
			deviceLang = "" + Locale.getDefault().getLanguage();
			deviceCountry = "" + Locale.getDefault().getCountry();

		} catch (Exception e) {
			e.printStackTrace();
		}
		RequestParams params = new RequestParams();
		String api_key_value = "YOUR_API_KEY";

		params.put(StringCipher.getFourthSegment(), api_key_value);
		params.put(StringCipher.getFifthSegment(), deviceId);
		params.put(StringCipher.getSixthSegment(), versionName);
		params.put(StringCipher.decode(new String(EncodedStrings.encodedText20)), deviceOsVersion);
		params.put(StringCipher.getEighthSegment(), "Google Play Store");
		params.put(StringCipher.getFifthSegment(), deviceId);
		// Both notification counters default to 0 when nothing is stored, and are sent as decimal
		// text such as "0".
		params.put(StringCipher.decode(new String(EncodedStrings.encodedText26)), AppUtils
				.getInt(context, "notification_generate_count", 0) + "");
		params.put(StringCipher.decode(new String(EncodedStrings.encodedText27)), AppUtils
				.getInt(context, "notification_open", 0) + "");
		params.put(StringCipher.decode(new String(EncodedStrings.encodedText36)), deviceBrand);
		params.put(StringCipher.decode(new String(EncodedStrings.encodedText37)), deviceModel);
		params.put(StringCipher.decode(new String(EncodedStrings.encodedText38)), deviceLang);
		params.put(StringCipher.decode(new String(EncodedStrings.encodedText39)), deviceCountry);
		return params;
	}

	public static String getWallpaperUrl(ImageData img, int size,
			boolean isForViewing) {
		String url = "";
		// The local file is used only when isForViewing is true and sdcardPath is non-empty. In
		// every other case, the server URL is built instead.
		if (img.sdcardPath != null && img.sdcardPath.length() > 0
				&& isForViewing) {
			url = "file://" + img.sdcardPath;
		} else {
			// size appears twice, so size 480 yields a "480x480" path part. A null img throws
			// before either branch.
			url = StringCipher.getFirstSegment() +
					StringCipher.decode(new String(EncodedStrings.encodedText07))
					+ "/"
					+ "YOUR_API_KEY"
					+ img.id
					+ "6237859014/"
					+ size
					+ "x"
					+ size
					+ "/"
					+ StringCipher.getSeventhSegment()
					+ "/wallpaper.jpg";
			url = url.replace(" ", "%20");
		}
		return url;
	}

	public static String getFrameUrl(FrameData img) {

		String url = "";
		// With no local path, the result is "". No server fallback is built here, unlike
		// getWallpaperUrl.
		if (img.sdcardPath != null && img.sdcardPath.length() > 0) {
			url = "file://" + img.sdcardPath;
		}
		return url;
	}

}
