/*
 * Drives the full-screen viewer of saved works. saveThree writes three one-colour PNGs into the
 * public pictures folder with staggered modification times. openFirstOfThree then opens My Works,
 * taps its first tile and builds the viewer from the intent that tap started. The tests check
 * which work is shown after a delete, with a start extra and after a pinch. They read the colour
 * of the shown bitmap and the X scale of the image matrix, both through the photo field that
 * whichever path opened the viewer has set.
 */
package com.pelvavex.photosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ImageViewsActivityTest {

    /**
     * Index i of COLORS becomes work i, so work 0 is red, work 1 green and work 2 blue.
     */
    private static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE};
    private ImageView photo;

    /** Three saved works, the red one newest. */
    private void saveThree() throws Exception {
        Photos.grantStorage();
        File folder = Photos.empty(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Face Sticker Photo Editor"));
        for (int i = 0; i < 3; i++) {
            File work = Photos.write(new File(folder, "Face Sticker Photo Editor_" + i + ".png"), 60, 60, COLORS[i]);
            // Times step down by 1000 ms per index: 1_000_000_000_000, then 999_999_999_000, then
            // 999_999_998_000. In newest-first order that gives red, green, blue.
            work.setLastModified(1_000_000_000_000L - i * 1000L);
        }
    }

    /** The viewer opened on the red work from My Works. */
    private ImageViewsActivity openFirstOfThree() throws Exception {
        saveThree();
        MyWorksActivity works = Robolectric.buildActivity(MyWorksActivity.class).setup().get();
        ImageView firstWork = (ImageView) works.findViewById(R.id.image01);
        // The click waits until the first tile carries a tag, which is set by work that finishes
        // off the main thread. Wait keeps idling the main looper meanwhile.
        Wait.until(() -> firstWork.getTag() != null);
        firstWork.performClick();
        Intent intent = shadowOf(works).getNextStartedActivity();
        ImageViewsActivity activity = Robolectric.buildActivity(ImageViewsActivity.class, intent).setup().get();
        photo = (ImageView) activity.findViewById(R.id.imgFullPhoto);
        Wait.until(() -> shownColor() == Color.RED);
        // Fitted to the view once it has its size: the picture shows in its middle.
        shadowOf(Looper.getMainLooper()).idle();
        // Draws the view into a bitmap of its own size, so the check sees what the image matrix
        // puts on screen rather than the source bitmap.
        android.graphics.Bitmap shown = android.graphics.Bitmap.createBitmap(photo.getWidth(), photo.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888);
        photo.draw(new android.graphics.Canvas(shown));
        assertEquals(Color.RED, shown.getPixel(photo.getWidth() / 2, photo.getHeight() / 2));
        return activity;
    }

    private int shownColor() {
        Drawable drawable = photo.getDrawable();
        // Returns 0 while nothing is shown yet. One pixel is enough because every work is a single
        // colour, and 0 matches none of RED, GREEN or BLUE.
        return drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null
                ? ((BitmapDrawable) drawable).getBitmap().getPixel(5, 5) : 0;
    }

    @Test
    public void deletingTheFirstWorkShowsTheOneThatWasSecond() throws Exception {
        ImageViewsActivity activity = openFirstOfThree();
        // The test treats a click on frmDownload as deleting the work on screen.
        activity.findViewById(R.id.frmDownload).performClick();

        // Waits past both the still-red image and any empty moment between images, then requires
        // the next-newest work, green.
        Wait.until(() -> shownColor() != Color.RED && shownColor() != 0);
        assertEquals(Color.GREEN, shownColor());
    }

    @Test
    public void openedWithAStartOnlyShowsTheWorkThere() throws Exception {
        saveThree();
        // The start extra is the string "1". With works ordered newest first, index 1 is the green
        // work.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ImageViewsActivity.class).putExtra("start", "1");
        photo = (ImageView) Robolectric.buildActivity(ImageViewsActivity.class, start).setup().get().findViewById(R.id.imgFullPhoto);
        Wait.until(() -> shownColor() == Color.GREEN);
    }

    @Test
    public void pinchZoomsTheImage() throws Exception {
        openFirstOfThree();
        float before = scale();
        // Spreads two fingers from 100 px to 300 px apart around (160, 220). The scale must rise
        // by more than half.
        Touches.pinchOut(photo, 160, 220, 100);
        assertTrue(scale() > before * 1.5f);
    }

    private float scale() {
        float[] values = new float[9];
        photo.getImageMatrix().getValues(values);
        // MSCALE_X holds the horizontal zoom. The fit to the view has already set it before the
        // pinch.
        return values[Matrix.MSCALE_X];
    }

}
