/*
 * Static wrappers around the ad state held by the application object: each one casts the context's
 * application context to MyApplication and forwards the call. Every wrapper catches any Exception,
 * including a failed cast, prints it and falls back. Void calls then do nothing, boolean queries
 * return false and getAdView returns null, so no Exception from ad handling reaches callers.
 */
package com.pelvavex.photosuit.util;

import android.content.Context;

import com.google.android.gms.ads.AdView;
import com.pelvavex.photosuit.MyApplication;

public final class AdUtils
{
  public static String TAG = "AddUtils";

  public static void resumeAd(Context context)
  {
    try {
      ((MyApplication)context.getApplicationContext()).resumeAdd();
      return;
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void pauseAd(Context context) {
    try {
      ((MyApplication)context.getApplicationContext()).pauseAdd();
      return;
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static boolean isAdLoaded(Context context) {
    try {
      return ((MyApplication)context.getApplicationContext()).isAdloaded();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  public static boolean isAdNotNull(Context context)
  {
    try {
      return ((MyApplication)context.getApplicationContext()).isAdNotNull();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  public static void loadAdIfIdle(Context context) {
    try {
      MyApplication application = (MyApplication)context.getApplicationContext();
      // Skips the request while a load is already in progress, so repeated calls don't start
      // overlapping loads; loadAd below starts one unconditionally.
      if (!application.isAdloading()) {
        application.loadAdd(context);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void loadAd(Context context) {
    try {
      ((MyApplication)context.getApplicationContext()).loadAdd(context);
      return;
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static AdView getAdView(Context context) {
    try {
      return ((MyApplication)context.getApplicationContext()).getAdView(context);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  public static void destroyAd(Context context)
  {
    try {
      ((MyApplication)context.getApplicationContext()).addDestory(context);
      return;
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
