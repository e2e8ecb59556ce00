/*
 * Places a sticker on a photo and checks the bitmap the screen broadcasts when done. It writes a
 * 400 x 300 blue photo and a single 40 x 40 red sticker into frames/stickers, then taps the first
 * list item, drags the sticker and presses done. The last broadcast intent names the saved file.
 * Pixel checks prove that the output keeps the photo's 4 : 3 shape and shows red only where the
 * sticker was dropped.
 */
package com.pelvavex.photosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.android.hlistview.widget.HListView;
import com.android.stickerview.StickerView;
import com.pelvavex.photosuit.util.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StickerActivityTest {

    @Test
    public void doneSendsThePhotoWithTheStickerWhereItWasPut() throws Exception {
        Photos.grantStorage();
        File photo = Photos.write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png"), 400, 300, Color.BLUE);
        // Emptying the stickers folder first leaves the red sticker as the only item, at index 0
        // of the list.
        File stickers = Photos.empty(new File(AppConstants.systemFilesPath + "frames/stickers"));
        Photos.write(new File(stickers, "sticker_01.data"), 40, 40, Color.RED);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StickerActivity.class)
                .putExtra("image_path", "file://" + photo.getAbsolutePath());
        ActivityController<StickerActivity> controller = Robolectric.buildActivity(StickerActivity.class, intent).setup();
        StickerActivity activity = controller.get();
        ImageView shown = (ImageView) activity.findViewById(R.id.img_sticker_photo);
        Wait.until(() -> shown.getDrawable() != null);
        // One more idle lets layout finish after the drawable is set, so the list has children and
        // the sticker view has a size.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        HListView list = (HListView) activity.findViewById(R.id.sticker_list);
        View item = list.getChildAt(0);
        // DOWN then UP, 5 px inside the first item's left edge at y = 5, tap that item through the
        // list's own touch handling.
        Touches.touch(list, MotionEvent.ACTION_DOWN, item.getLeft() + 5, 5);
        Touches.touch(list, MotionEvent.ACTION_UP, item.getLeft() + 5, 5);
        StickerView stickerView = (StickerView) activity.findViewById(R.id.sticker_view);
        float cx = stickerView.getWidth() / 2f;
        float cy = stickerView.getHeight() / 2f;
        // Drag the sticker 60 px left and 50 px up from the middle.
        Touches.touch(stickerView, MotionEvent.ACTION_DOWN, cx, cy);
        // Starting the drag at the centre assumes the new sticker is placed there, so the move
        // carries it to (cx - 60, cy - 50).
        Touches.touch(stickerView, MotionEvent.ACTION_MOVE, cx - 60, cy - 50);
        Touches.touch(stickerView, MotionEvent.ACTION_UP, cx - 60, cy - 50);
        activity.findViewById(R.id.btn_done).performClick();

        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the last broadcast is read, which is the one sent by done.
        Intent result = sent.get(sent.size() - 1);
        assertEquals("ACTION_DASH", result.getAction());
        Bitmap saved = BitmapFactory.decodeFile(result.getStringExtra("sticker_path").substring("file://".length()));
        assertNotNull(saved);
        // The photo's shape: 4 : 3, with no bars.
        assertEquals(saved.getWidth() * 3 / 4f, saved.getHeight(), 1);
        // A pixel two in from the bottom-right corner is still blue, so the output adds no bars.
        assertEquals(Color.BLUE, saved.getPixel(saved.getWidth() - 2, saved.getHeight() - 2));
        // Red at the drop point and blue at the old centre show the sticker was moved, not
        // duplicated.
        assertEquals(Color.RED, saved.getPixel((int) cx - 60, (int) cy - 50));
        assertEquals(Color.BLUE, saved.getPixel((int) cx, (int) cy));
        assertEquals(Color.BLUE, saved.getPixel(5, 5));
        assertEquals(true, activity.isFinishing());
    }
}
