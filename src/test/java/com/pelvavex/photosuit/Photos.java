package com.pelvavex.photosuit;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Environment;

import com.pelvavex.photosuit.server.StandInServer;
import com.pelvavex.photosuit.util.AppConstants;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;

/** Test pictures written to files, and the storage permission the app asks for. */
public final class Photos {

    /** A folder with nothing in it, as on a fresh device. */
    public static File empty(File folder) {
        File[] files = folder.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
        return folder;
    }

    public static File write(File file, int width, int height, int color) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    /**
     * Grants it, and keeps the storage folder of this test where the app's constants (read once
     * per test run) point, as on a device. Every test of a screen starts here, so this also starts
     * the server stand-in and the network setting: no screen reaches a real host.
     */
    public static void grantStorage() throws Exception {
        StandInServer.start();
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(AppConstants.externalStoragePath));
        ShadowEnvironment.setExternalStoragePublicDirectory(Paths.get(AppConstants.externalStoragePath));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }
}
