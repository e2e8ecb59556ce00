/*
 * Robolectric tests for TattooMakerEraser, checking that touch strokes erase the image under the
 * finger and that a pinch zooms it. host() places the view in a 400 x 400 frame with a photo that
 * is one colour on its left half and another on its right, and sets a brush of 40. render() draws
 * the view into an off-screen bitmap so the tests can read pixels, and drag() sends one horizontal
 * stroke. Each test compares rendered pixels before and after its gestures.
 */
package com.android.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.pelvavex.photosuit.Touches;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TattooMakerEraserTest {

    /**
     * Columns 0 to 199 of the photo hold LEFT and columns 200 to 399 hold RIGHT, so any x tells
     * which half a pixel comes from.
     */
    private static final int LEFT = Color.rgb(40, 90, 200);
    private static final int RIGHT = Color.rgb(30, 160, 60);
    private TattooMakerEraser eraser;

    /** Hosted as a screen hosts it: max size first, then a bitmap blue on the left, green on the right. */
    @Before
    public void host() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        eraser = new TattooMakerEraser(activity);
        FrameLayout frame = new FrameLayout(activity);
        frame.addView(eraser, new FrameLayout.LayoutParams(400, 400));
        activity.setContentView(frame);
        eraser.setMaxWidth(400);
        eraser.setMaxHeight(400);
        Bitmap photo = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        // drawColor fills the whole bitmap with LEFT, then the loop repaints x 200..399 with
        // RIGHT, which puts the boundary at x = 200.
        new Canvas(photo).drawColor(LEFT);
        for (int x = 200; x < 400; x++) {
            for (int y = 0; y < 400; y++) {
                photo.setPixel(x, y, RIGHT);
            }
        }
        eraser.setImageBitmap(photo);
        eraser.setBrushSize(40);
        // Measuring and laying out with EXACTLY 400 gives the view its 400 x 400 size before any
        // touch or draw reaches it.
        eraser.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        eraser.layout(0, 0, 400, 400);
    }

    /**
     * The fresh bitmap receives whatever the view currently shows, including erasures and zoom, at
     * the view's own 400 x 400 size.
     */
    private Bitmap render() {
        Bitmap out = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        eraser.draw(new Canvas(out));
        return out;
    }

    /**
     * Sends a down at fromX, moves every 10 px, then an up at toX, all on row y. For drag(50, 100,
     * 150) that is moves at 60, 70, ..., 150 (11 moves). If the distance is not a multiple of 10,
     * the last move stops short and only the up reaches toX.
     */
    private void drag(int fromX, int y, int toX) {
        Touches.touch(eraser, MotionEvent.ACTION_DOWN, fromX, y);
        for (int x = fromX + 10; x <= toX; x += 10) {
            Touches.touch(eraser, MotionEvent.ACTION_MOVE, x, y);
        }
        Touches.touch(eraser, MotionEvent.ACTION_UP, toX, y);
    }

    @Test
    public void dragErasesAlongTheStrokeOnly() {
        drag(50, 100, 150);

        Bitmap shown = render();
        // (100, 100) lies in the middle of the stroke. (100, 300) is 200 px below it, far outside
        // a 40 brush, and (300, 100) is in the right half, past the stroke's end at 150.
        assertNotEquals(LEFT, shown.getPixel(100, 100));
        assertEquals(LEFT, shown.getPixel(100, 300));
        assertEquals(RIGHT, shown.getPixel(300, 100));
    }

    @Test
    public void pinchZooms() {
        // Before the zoom, (300, 300) still shows the right half.
        assertEquals(RIGHT, render().getPixel(300, 300));
        Touches.pinchOut(eraser, 200, 200, 150);

        // Zoomed from the top left, the right of the view now shows the photo's left half.
        assertEquals(LEFT, render().getPixel(300, 300));
    }

    @Test
    public void zoomedEraseLandsUnderTheFingerAndShowsThatSpotTinted() {
        // The first stroke is made before any zoom, on the left half at row 300. It records at
        // (120, 300) the colour an erased left-half pixel renders with, for comparison after the
        // zoom.
        drag(100, 300, 140);
        int tintedLeft = render().getPixel(120, 300);
        Touches.pinchOut(eraser, 200, 200, 150);
        // The brush is widened before the stroke is made on the zoomed view.
        eraser.setBrushSize(200);
        drag(250, 100, 350);

        // Zoomed from the top left, (300, 100) shows the photo's left half, erased.
        assertEquals(tintedLeft, render().getPixel(300, 100));
    }

}
