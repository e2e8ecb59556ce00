package com.pelvavex.photosuit.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.pelvavex.photosuit.http.AdRequestManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The file path of a picked or captured image's Uri. A content Uri whose provider names no file
 * is copied into the cache folder, and that copy's path is returned; null when nothing can be read.
 */
public final class UriPathResolver {

    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try {
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst() && cursor.getString(0) != null) {
                        return cursor.getString(0);
                    }
                } finally {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            // The provider has no file column; the content is copied below.
        }
        try {
            byte[] picture = AdRequestManager.readAll(context.getContentResolver().openInputStream(uri));
            File copy = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
            OutputStream out = new FileOutputStream(copy);
            out.write(picture);
            out.close();
            return copy.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
