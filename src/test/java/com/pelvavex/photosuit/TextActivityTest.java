/*
 * Adds the text "Hello" to a blue 400 x 300 photo and checks the returned image pixel by pixel.
 * The sticker view's size is the reference: it must be 4 : 3, the saved bitmap must match its
 * width, and every non-blue pixel must fall inside a 240 x 100 box at its centre.
 */
package com.pelvavex.photosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.stickerview.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class TextActivityTest {

    @Test
    public void doneReturnsThePhotoChangedOnlyWhereTheTextStands() throws Exception {
        Photos.grantStorage();
        File photo = Photos.write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png"), 400, 300, Color.BLUE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TextActivity.class)
                .putExtra("image_path", "file://" + photo.getAbsolutePath());
        TextActivity activity = Robolectric.buildActivity(TextActivity.class, intent).setup().get();
        ImageView shown = (ImageView) activity.findViewById(R.id.img_text_photo);
        Wait.until(() -> shown.getDrawable() != null);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        ((EditText) activity.findViewById(R.id.edt_text)).setText("Hello");
        // Add comes before done because done saves whatever the sticker view holds at that moment.
        activity.findViewById(R.id.btn_add_text).performClick();
        activity.findViewById(R.id.btn_done).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String textPath = shadowOf(activity).getResultIntent().getStringExtra("text_path");
        Bitmap saved = BitmapFactory.decodeFile(textPath.substring("file://".length()));
        StickerView stickerView = (StickerView) activity.findViewById(R.id.sticker_view);
        int w = stickerView.getWidth();
        int h = stickerView.getHeight();
        // The photo's shape: 4 : 3, every pixel of it.
        assertEquals(w * 3 / 4f, h, 1);
        assertEquals(w, saved.getWidth());
        // The text sticker is 240 x 100 px, put in the middle.
        Rect text = new Rect((w - 240) / 2, (h - 100) / 2, (w + 240) / 2, (h + 100) / 2);
        int changed = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Any pixel not exactly blue counts, including anti-aliased edges, so those edges
                // must also stay inside the box.
                if (saved.getPixel(x, y) != Color.BLUE) {
                    assertTrue("changed outside the text at " + x + "," + y, text.contains(x, y));
                    changed++;
                }
            }
        }
        // More than 100 changed pixels shows the text was actually drawn.
        assertTrue(changed > 100);
    }
}
