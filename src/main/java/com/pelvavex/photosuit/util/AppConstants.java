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
  public static int cacheLimit = 72000000;
  public static String disableAdKey = "disable_ad";
  public static String disableAccountKey = "disable_account";
  public static final String PREF_DISABLE_AD = "disable_ad";
  /** The account kill switch of the daily settings; while it is on, no ads load. */
  public static final String PREF_FEATURE_FLAG = "disable_account";
  public static final int practicePermissionCode = 5101;
  public static final int cameraPermissionCode = 5102;
  public static final int galleryPermissionCode = 5103;
  public static final int viewImagePermissionCode = 5104;
  public static final int readWriteRequestCode = 5105;
  public static int codeAlpha = 121;
  public static int codeBeta = 131;
  public static int codeGamma = 666;
  public static int codeDelta = 777;
  public static int codeEpsilon = 1911;
  public static int codeZeta = 2922;
  public static int codeEta = 4942;
  public static int codeTheta = 4900;
  public static int codeIota = 3934;
}
