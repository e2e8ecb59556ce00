package com.pelvavex.photosuit.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.pelvavex.photosuit.R;

import java.io.File;

/**
 * Store pages, rating and sharing. Each starts for a result (SHARE_REQUEST_CODE), so that the
 * calling screen clears its spinner in onActivityResult when the user comes back.
 */
public final class ShareHelper {

    public static final int SHARE_REQUEST_CODE = 5201;

    /** Devices on which ad requests ask for test ads. */
    public static final String testDevice1 = "3F1C2B0D9E8A7C6B5A4F3E2D1C0B9A87";
    public static final String testDevice2 = "7A6B5C4D3E2F1A0B9C8D7E6F5A4B3C2D";
    public static final String testDevice3 = "0F9E8D7C6B5A49382716A5B4C3D2E1F0";
    public static final String testDeviceNexus7 = "B1C2D3E4F5A6B7C8D9E0F1A2B3C4D5E6";
    public static final String testDeviceGalaxyNote3 = "C9D8E7F6A5B4C3D2E1F0A9B8C7D6E5F4";
    public static final String testDeviceGalaxyTabS3 = "D4E5F6A7B8C9D0E1F2A3B4C5D6E7F8A9";

    /** The store page of a package, in the store app or else in the browser. */
    public static void openAppPage(Activity activity, String packageName) {
        openStore(activity, "details?id=" + packageName);
    }

    public static void rateApp(Activity activity) {
        openAppPage(activity, activity.getPackageName());
    }

    /** The developer's page with all of its apps. */
    public static void moreApps(Activity activity) {
        openStore(activity, "developer?id=" + activity.getString(R.string.developer_name));
    }

    private static void openStore(Activity activity, String page) {
        try {
            activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + page)),
                    SHARE_REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            activity.startActivityForResult(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/" + page)), SHARE_REQUEST_CODE);
        }
    }

    public static void shareApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_app_text)
                + " https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivityForResult(Intent.createChooser(intent, activity.getString(R.string.share_via)),
                SHARE_REQUEST_CODE);
    }

    /** Shares an image file to any app that takes one. */
    public static void shareImage(Activity activity, String path) {
        shareToOthers(activity, path);
    }

    public static void shareToOthers(Activity activity, String path) {
        activity.startActivityForResult(Intent.createChooser(imageIntent(activity, path),
                activity.getString(R.string.share_via)), SHARE_REQUEST_CODE);
    }

    /** Shares an image file to one app; says so when that app is not installed. */
    public static void shareToPackage(Activity activity, String path, String packageName) {
        Intent intent = imageIntent(activity, path).setPackage(packageName);
        try {
            activity.startActivityForResult(intent, SHARE_REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.app_not_installed, Toast.LENGTH_SHORT).show();
        }
    }

    private static Intent imageIntent(Context context, String path) {
        File file = new File(path.startsWith("file://") ? path.substring("file://".length()) : path);
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /** The screen's height in pixels, the size a full-screen image is loaded at. */
    public static int getRequiredHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }

    /** The side of a grid thumbnail: a third of the screen's width. */
    public static int getThumbSize(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels / 3;
    }
}
