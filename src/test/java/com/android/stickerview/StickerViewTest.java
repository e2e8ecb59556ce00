/*
 * Adds a 40 by 40 sticker to a 300 by 300 StickerView, drags its corner handle with raw touches,
 * and checks where two opposite corners end up in view coordinates.
 */
package com.android.stickerview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

import com.pelvavex.photosuit.Touches;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StickerViewTest {

    @Test
    public void cornerHandleScalesAndRotatesRoundTheCentre() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StickerView view = new StickerView(activity);
        // Laid out without a parent, only to give the view its 300 by 300 size.
        view.layout(0, 0, 300, 300);
        Bitmap square = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        square.eraseColor(Color.RED);
        Sticker sticker = new DrawableSticker(new BitmapDrawable(activity.getResources(), square));
        view.addSticker(sticker);

        // The handle sits on the corner (170, 170), 28 px from the centre (150, 150); dragging it
        // to (150, 190) puts it 40 px away, straight down: scaled by 1.41 and turned by 45 degrees.
        Touches.touch(view, MotionEvent.ACTION_DOWN, 170, 170);
        Touches.touch(view, MotionEvent.ACTION_MOVE, 150, 190);
        Touches.touch(view, MotionEvent.ACTION_UP, 150, 190);

        // Four x,y pairs. getCorners fills tmpPoints in sticker coordinates, and mapPoints maps
        // them through the sticker's matrix into view coordinates.
        float[] corners = new float[8];
        sticker.getCorners(sticker.tmpPoints);
        sticker.mapPoints(corners, sticker.tmpPoints);
        // Pair 6,7 is the dragged corner, first at (170, 170) and now at (150, 190), within half a
        // pixel.
        assertEquals(150, corners[6], 0.5f);
        assertEquals(190, corners[7], 0.5f);
        // Pair 0,1 is the opposite corner, first at (130, 130). Turning and scaling round the
        // centre puts it at (150, 150 - 40) = (150, 110).
        assertEquals(150, corners[0], 0.5f);
        assertEquals(110, corners[1], 0.5f);
    }
}
