/*
 * A Robolectric test of cropping from the photo editor. It writes a wide three-band PNG, opens
 * DashActivity on it and waits until the static history list LocalBaseActivity.imageArray holds
 * the loaded photo. It then opens CropActivity from the recorded intent and hands each crop result
 * back to the editor by hand. Backing out must leave the history alone, a 1:1 crop must add an
 * entry holding a square blue image, and undo must restore the wide photo.
 */
package com.pelvavex.photosuit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.isseiaoki.simplecropview.CropImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CropActivityTest {

    @Test
    public void editorsCropButtonCropsThePhotoToTheMiddleSquareAndUndoTakesItBack() throws Exception {
        Photos.grantStorage();
        // 400 x 200: red, then a blue middle 200 wide, then green.
        Bitmap picture = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 200; y++) {
                // x below 100 is red, 100..299 is blue and 300 up is green. A centred 1:1 crop of
                // a 200-high picture spans x 100..299, so it holds only blue.
                picture.setPixel(x, y, x < 100 ? Color.RED : x < 300 ? Color.BLUE : Color.GREEN);
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "wide.png");
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the decoded colours equal the ones set and the pixel checks can
        // compare exactly.
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Intent toEditor = new Intent(RuntimeEnvironment.getApplication(), DashActivity.class)
                .putExtra("image_uri", file.getAbsolutePath());
        DashActivity editor = Robolectric.buildActivity(DashActivity.class, toEditor).setup().get();
        ImageView photo = (ImageView) editor.findViewById(R.id.img_main_background);
        // One entry means only the original photo is in the history.
        Wait.until(() -> LocalBaseActivity.imageArray.size() == 1);

        editor.findViewById(R.id.ll_img_cropper).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent toCrop = shadowOf(editor).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), toCrop.getComponent().getClassName());

        // Back from the crop screen leaves the editor as it was.
        CropActivity left = Robolectric.buildActivity(CropActivity.class, toCrop).setup().get();
        // Robolectric does not deliver results itself. The finished activity's result code and
        // intent are passed to the editor through receiveResult.
        left.onBackPressed();
        shadowOf(editor).receiveResult(toCrop, shadowOf(left).getResultCode(), shadowOf(left).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, LocalBaseActivity.imageArray.size());

        // A second CropActivity is built from the same intent for the real crop.
        CropActivity activity = Robolectric.buildActivity(CropActivity.class, toCrop).setup().get();
        CropImageView crop = (CropImageView) activity.findViewById(R.id.cropimageview);
        // The 1:1 ratio is chosen only after the image is loaded into the crop view.
        Wait.until(() -> crop.getDrawable() != null);
        activity.findViewById(R.id.ll_Crop1_1).performClick();
        activity.findViewById(R.id.btn_done).performClick();
        // The result is read only once done has finished the activity.
        Wait.until(() -> activity.isFinishing());
        shadowOf(editor).receiveResult(toCrop, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());

        Wait.until(() -> LocalBaseActivity.imageArray.size() == 2);
        Bitmap cropped = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        // With a delta of 2, width and height may differ by up to 2 px of rounding.
        assertEquals(cropped.getWidth(), cropped.getHeight(), 2);
        // Pixels 1 px in from two opposite corners are both blue, so no red or green band survived
        // the crop.
        assertEquals(Color.BLUE, cropped.getPixel(1, 1));
        assertEquals(Color.BLUE, cropped.getPixel(cropped.getWidth() - 2, cropped.getHeight() - 2));

        editor.findViewById(R.id.ll_img_undo).performClick();
        // Undo brings back the wide photo, whose left band is red, and the history drops to one
        // entry.
        Wait.until(() -> ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(1, 1) == Color.RED);
        assertEquals(1, LocalBaseActivity.imageArray.size());
    }
}
