package com.pelvavex.photosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.widget.ImageView;

import com.android.objects.FrameData;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ImageViewsActivityTest {

    private static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE};
    private ImageView photo;

    /** Three saved works, the red one newest; the viewer opened on it as My Works opens it. */
    private ImageViewsActivity openFirstOfThree() throws Exception {
        Photos.grantStorage();
        File folder = Photos.empty(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Face Sticker Photo Editor"));
        FrameData first = new FrameData();
        for (int i = 0; i < 3; i++) {
            File work = Photos.write(new File(folder, "Face Sticker Photo Editor_" + i + ".png"), 60, 60, COLORS[i]);
            work.setLastModified(1_000_000_000_000L - i * 1000L);
            if (i == 0) {
                first.sdcardPath = work.getAbsolutePath();
                first.lastModified = work.lastModified();
            }
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageViewsActivity.class)
                .putExtra("start", "0").putExtra("total", "3").putExtra("FrameCategory", new Gson().toJson(first));
        ImageViewsActivity activity = Robolectric.buildActivity(ImageViewsActivity.class, intent).setup().get();
        photo = (ImageView) activity.findViewById(R.id.imgFullPhoto);
        Wait.until(() -> shownColor() == Color.RED);
        return activity;
    }

    private int shownColor() {
        Drawable drawable = photo.getDrawable();
        return drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null
                ? ((BitmapDrawable) drawable).getBitmap().getPixel(5, 5) : 0;
    }

    @Test
    public void deletingTheFirstWorkShowsTheOneThatWasSecond() throws Exception {
        ImageViewsActivity activity = openFirstOfThree();
        activity.findViewById(R.id.frmDownload).performClick();

        Wait.until(() -> shownColor() != Color.RED && shownColor() != 0);
        assertEquals(Color.GREEN, shownColor());
    }

    @Test
    public void pinchZoomsTheImage() throws Exception {
        openFirstOfThree();
        float before = scale();
        Touches.pinchOut(photo, 160, 220, 100);
        assertTrue(scale() > before * 1.5f);
    }

    private float scale() {
        float[] values = new float[9];
        photo.getImageMatrix().getValues(values);
        return values[Matrix.MSCALE_X];
    }

}
