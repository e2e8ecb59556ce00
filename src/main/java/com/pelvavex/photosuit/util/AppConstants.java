package com.pelvavex.photosuit.util;

import android.os.Environment;

public final class AppConstants
{
  /**
   * Both paths are read once, when this class is first loaded.
   */
  public static final String externalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();
  /**
   * Built by plain concatenation, so it ends with a slash.
   */
  public static final String systemFilesPath = Environment.getExternalStorageDirectory() + "/Android/data/com.tma.face.stickers.photo.editor/.systemfiles/";
  /** The alarm time getAlarmTimeMillis returns when it cannot work one out. */
  public static int defaultAlarmTime = 72000000;
  public static String disableAdKey = "disable_ad";
  /** The account kill switch of the daily settings; while it is on, no ads load. */
  public static String disableAccountKey = "disable_account";
  public static final int practicePermissionCode = 4900;
  public static final int cameraPermissionCode = 4942;
  public static final int galleryPermissionCode = 3934;
  public static final int viewImagePermissionCode = 5104;
  /** The storage permission asked for by a screen's own actions. */
  public static final int readWriteRequestCode = 121;
  public static int ideasRequestCode = 1911;
  public static int myWorksRequestCode = 2922;
}
