package com.pelvavex.photosuit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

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
    public void squareCropReturnsTheMiddleOfThePicture() throws Exception {
        Photos.grantStorage();
        // 400 x 200: red, then a blue middle 200 wide, then green.
        Bitmap picture = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 200; y++) {
                picture.setPixel(x, y, x < 100 ? Color.RED : x < 300 ? Color.BLUE : Color.GREEN);
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "wide.png");
        FileOutputStream out = new FileOutputStream(file);
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropActivity.class)
                .putExtra("image_path", "file://" + file.getAbsolutePath());
        CropActivity activity = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
        CropImageView crop = (CropImageView) activity.findViewById(R.id.cropimageview);
        Wait.until(() -> crop.getDrawable() != null);

        activity.findViewById(R.id.ll_Crop1_1).performClick();
        activity.findViewById(R.id.btn_done).performClick();
        Wait.until(() -> activity.isFinishing());

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String path = shadowOf(activity).getResultIntent().getStringExtra("cropp_path");
        Bitmap cropped = BitmapFactory.decodeFile(path.substring("file://".length()));
        assertEquals(cropped.getWidth(), cropped.getHeight(), 1);
        assertEquals(200, cropped.getWidth(), 2);
        assertEquals(Color.BLUE, cropped.getPixel(1, 1));
        assertEquals(Color.BLUE, cropped.getPixel(cropped.getWidth() - 2, cropped.getHeight() - 2));
    }
}
