package com.pelvavex.photosuit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.NinePatchDrawable;
import android.widget.GridView;

import com.pelvavex.photosuit.drawable.NinePatchBuilder;
import com.pelvavex.photosuit.util.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

@RunWith(RobolectricTestRunner.class)
public class FrameActivityTest {

    /** The frames pack as the editor's first run leaves it. */
    static void unpackFramesPack() throws Exception {
        InputStream pack = RuntimeEnvironment.getApplication().getAssets().open("frames/frames.zip");
        ZipInputStream zip = new ZipInputStream(pack);
        for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
            File file = new File(AppConstants.systemFilesPath + entry.getName());
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            for (int n = zip.read(buffer); n > 0; n = zip.read(buffer)) {
                out.write(buffer, 0, n);
            }
            out.close();
        }
        zip.close();
    }

    @Test
    public void tapOnTheSecondFrameReturnsEveryFrameAndItsIndex() throws Exception {
        unpackFramesPack();
        FrameActivity activity = Robolectric.buildActivity(FrameActivity.class).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.grid_frames);
        grid.performItemClick(grid.getChildAt(1), 1, 1);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<String> frames = shadowOf(activity).getResultIntent().getStringArrayListExtra("Frame_Array");
        String root = "file://" + AppConstants.systemFilesPath + "frames/";
        assertEquals(Arrays.asList(root + "frame_01.9.data", root + "frame_02.9.data", root + "frame_03.9.data",
                root + "texture_00.9.data"), frames);
        assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("Frame_Position", -1));

        Bitmap frame = BitmapFactory.decodeFile(frames.get(1).substring("file://".length()));
        NinePatchDrawable overlay = NinePatchBuilder.createNinePatch(activity.getResources(), frame);
        assertEquals(frame.getWidth() - 2, overlay.getIntrinsicWidth());
    }
}
