package com.pelvavex.photosuit.util;

import android.content.Context;

import com.google.android.gms.ads.AdView;
import com.pelvavex.photosuit.MyApplication;

/**
 * Static wrappers around the ad methods of the application object. Each catches every exception,
 * so a null context or an application that is not MyApplication only prints a stack trace.
 */
public final class AdUtils
{
  public static String TAG = "AddUtils";

  public static void resumeAd(Context paramContext)
  {
    try {
      ((MyApplication)paramContext.getApplicationContext()).resumeAdd();
      return;
    } catch (Exception localException) {
      localException.printStackTrace();
    }
  }

  public static void pauseAd(Context paramContext) {
    try {
      ((MyApplication)paramContext.getApplicationContext()).pauseAdd();
      return;
    } catch (Exception localException) {
      localException.printStackTrace();
    }
  }

  /**
   * On any failure this and isAdNotNull report false, and getAdView returns null.
   */
  public static boolean isAdLoaded(Context paramContext) {
    try {
      return ((MyApplication)paramContext.getApplicationContext()).isAdloaded();
    } catch (Exception localException) {
      localException.printStackTrace();
    }
    return false;
  }

  public static boolean isAdNotNull(Context paramContext)
  {
    try {
      return ((MyApplication)paramContext.getApplicationContext()).isAdNotNull();
    } catch (Exception localException) {
      localException.printStackTrace();
    }
    return false;
  }

  public static void loadAdIfIdle(Context paramContext) {
    try {
      MyApplication localMyApplication = (MyApplication)paramContext.getApplicationContext();
      // Skips the request while a load is already running; loadAd asks again every time.
      if (!localMyApplication.isAdloading()) {
        localMyApplication.loadAdd(paramContext);
      }
    } catch (Exception localException) {
      localException.printStackTrace();
    }
  }

  public static void loadAd(Context paramContext) {
    try {
      ((MyApplication)paramContext.getApplicationContext()).loadAdd(paramContext);
      return;
    } catch (Exception localException) {
      localException.printStackTrace();
    }
  }

  public static AdView getAdView(Context paramContext) {
    try {
      return ((MyApplication)paramContext.getApplicationContext()).getAdView(paramContext);
    }
    catch (Exception localException) {
      localException.printStackTrace();
    }
    return null;
  }

  public static void destroyAd(Context paramContext)
  {
    try {
      ((MyApplication)paramContext.getApplicationContext()).addDestory(paramContext);
      return;
    } catch (Exception localException) {
      localException.printStackTrace();
    }
  }
}
