package jp.co.cyberagent.android.gpuimage;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LookupFilterTest {

    @Test
    public void eachPixelIsMappedThroughTheLookupImage() {
        // A lookup whose pixel at (x, y) is (x / 2, y / 2, 7), so where a colour lands can be read off.
        int[] cells = new int[512 * 512];
        for (int y = 0; y < 512; y++) {
            for (int x = 0; x < 512; x++) {
                cells[y * 512 + x] = Color.rgb(x / 2, y / 2, 7);
            }
        }
        Bitmap photo = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        photo.setPixel(0, 0, Color.rgb(255, 0, 255));
        photo.setPixel(1, 0, Color.argb(255, 0, 255, 0));

        a image = new a(RuntimeEnvironment.getApplication());
        c filter = new c();
        filter.a(Bitmap.createBitmap(cells, 512, 512, Bitmap.Config.ARGB_8888));
        image.a(photo);
        image.a(filter);
        Bitmap out = image.b(image.e);

        // Blue 255 picks the last block (448, 448); red 255 and green 0 pick its column 63, row 0.
        assertEquals(Color.rgb(255, 224, 7), out.getPixel(0, 0));
        // Blue 0 picks the first block; green 255 picks its row 63.
        assertEquals(Color.rgb(0, 31, 7), out.getPixel(1, 0));
    }
}
