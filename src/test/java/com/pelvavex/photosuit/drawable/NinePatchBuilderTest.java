/*
 * Checks that a bitmap with nine-patch marks becomes a drawable that stretches only the marked
 * middle. markedFrame() paints a 12x12 bitmap: one border pixel on each side carries the black
 * stretch marks, and the 10x10 content is coloured so that stretched and fixed areas can be told
 * apart. The test draws the result at 40x40 and samples pixels on each side of the stretch
 * boundaries.
 */
package com.pelvavex.photosuit.drawable;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.NinePatchDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NinePatchBuilderTest {

    /** A 10x10 frame whose marks stretch columns and rows 3..6: green there, blue elsewhere. */
    private static Bitmap markedFrame() {
        // The size is 12 because the content is 10 pixels and each side adds one border pixel for
        // marks.
        Bitmap frame = Bitmap.createBitmap(12, 12, Bitmap.Config.ARGB_8888);
        // Clearing to transparent leaves the border empty apart from the black marks, so only
        // columns and rows 4..7 are marked as stretchable.
        frame.eraseColor(Color.TRANSPARENT);
        // Bitmap indices 4..7 are content indices 3..6, because the content starts at index 1.
        for (int i = 4; i < 8; i++) {
            frame.setPixel(i, 0, Color.BLACK);
            frame.setPixel(0, i, Color.BLACK);
        }
        for (int x = 1; x < 11; x++) {
            for (int y = 1; y < 11; y++) {
                // A pixel is green only where both its column and its row are stretched, so a
                // green sample shows that both axes grew there.
                boolean stretched = x >= 4 && x < 8 && y >= 4 && y < 8;
                frame.setPixel(x, y, stretched ? Color.GREEN : Color.BLUE);
            }
        }
        return frame;
    }

    @Test
    public void stretchesOnlyTheMarkedArea() {
        NinePatchDrawable drawable = NinePatchBuilder.createNinePatch(
                RuntimeEnvironment.getApplication().getResources(), markedFrame());
        // 12 minus the two border pixels gives 10.
        assertEquals(10, drawable.getIntrinsicWidth());

        Bitmap out = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 40, 40);
        drawable.draw(new Canvas(out));

        // The unmarked borders keep their three pixels; the marked middle fills the rest.
        assertEquals(Color.BLUE, out.getPixel(2, 20));
        // Drawn to 40, the 6 fixed pixels keep their size, 3 on each side, and the 4 stretched
        // pixels become 34. So content pixel 3 lands at 3..36 and content pixel 7 starts at 37.
        // That is why 2 and 37 are blue, and 3 and 36 are green.
        assertEquals(Color.GREEN, out.getPixel(3, 20));
        assertEquals(Color.GREEN, out.getPixel(36, 36));
        assertEquals(Color.BLUE, out.getPixel(37, 20));
        assertEquals(Color.BLUE, out.getPixel(20, 2));
        assertEquals(Color.GREEN, out.getPixel(5, 5));
        assertEquals(Color.BLUE, out.getPixel(20, 38));
    }
}
