package com.pelvavex.photosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.pelvavex.photosuit.util.AppConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DashActivityTest {

    private DashActivity editor;
    private ImageView photo;

    @Before
    public void openEditor() throws Exception {
        Photos.grantStorage();
        File picture = Photos.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png"), 200, 200, Color.BLUE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DashActivity.class)
                .putExtra("image_uri", picture.getAbsolutePath());
        editor = Robolectric.buildActivity(DashActivity.class, intent).setup().get();
        photo = (ImageView) editor.findViewById(R.id.img_main_background);
        Wait.until(() -> LocalBaseActivity.imageArray.size() == 1 && photo.getDrawable() != null);
        // The tests go on only once a frames/stickers directory exists under systemFilesPath.
        Wait.until(() -> new File(AppConstants.systemFilesPath + "frames/stickers").isDirectory());
    }

    /**
     * Idling runs the work the click posted. getNextStartedActivity returns null when nothing was
     * started, and it consumes the intent it returns.
     */
    private Intent click(int id) {
        editor.findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return shadowOf(editor).getNextStartedActivity();
    }

    @Test
    public void stickerTextAndFrameComeBackIntoTheHistory() throws Exception {
        // The control with id ll_img_crop opens StickerActivity. Done there adds a second history
        // entry.
        Intent toStickers = click(R.id.ll_img_crop);
        assertEquals(StickerActivity.class.getName(), toStickers.getComponent().getClassName());
        StickerActivity stickers = Robolectric.buildActivity(StickerActivity.class, toStickers).setup().get();
        Wait.until(() -> ((ImageView) stickers.findViewById(R.id.img_sticker_photo)).getDrawable() != null);
        stickers.findViewById(R.id.btn_done).performClick();
        Wait.until(() -> LocalBaseActivity.imageArray.size() == 2);

        Intent toText = click(R.id.ll_img_textplus);
        assertEquals(TextActivity.class.getName(), toText.getComponent().getClassName());
        // TextActivity is not built. Its result is made up: RESULT_OK with text_path pointing at
        // history entry 1, and that result adds a third entry.
        Intent textResult = new Intent().putExtra("text_path", LocalBaseActivity.imageArray.get(1));
        shadowOf(editor).receiveResult(toText, android.app.Activity.RESULT_OK, textResult);
        Wait.until(() -> LocalBaseActivity.imageArray.size() == 3);

        Intent toFrames = click(R.id.ll_img_emoji);
        assertEquals(FrameActivity.class.getName(), toFrames.getComponent().getClassName());
        FrameActivity frames = Robolectric.buildActivity(FrameActivity.class, toFrames).setup().get();
        android.widget.GridView grid = (android.widget.GridView) frames.findViewById(R.id.grid_frames);
        // Picking the first frame and passing FrameActivity's result back shows the frame as a
        // nine-patch background on the overlay.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        shadowOf(editor).receiveResult(toFrames, shadowOf(frames).getResultCode(), shadowOf(frames).getResultIntent());
        ImageView overlay = (ImageView) editor.findViewById(R.id.frame);
        Wait.until(() -> overlay.getBackground() instanceof android.graphics.drawable.NinePatchDrawable);
        assertEquals(android.view.View.VISIBLE, overlay.getVisibility());
        // With the frame strip open the photo keeps its whole height.
        Wait.until(() -> editor.findViewById(R.id.frame_hor).getHeight() > 0);
        android.view.View holder = editor.findViewById(R.id.layout_main_frame);
        // The photo holder must have a height and must not be taller than its parent.
        assertTrue(holder.getHeight() > 0 && holder.getHeight() <= ((android.view.View) holder.getParent()).getHeight());
        // The frame strip's adapter must hold four frames.
        assertEquals(4, ((com.android.hlistview.widget.HListView) editor.findViewById(R.id.frame_layout)).getAdapter().getCount());
    }

    private static int pixelOf(String uri) {
        return android.graphics.BitmapFactory.decodeFile(uri.substring("file://".length())).getPixel(100, 100);
    }

    /**
     * Centre pixel of the bitmap shown now, whatever its size.
     */
    private int shownPixel() {
        android.graphics.Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
    }

    @Test
    public void adjustAndFilterChangeThePixelsAndUndoRedoMoveThroughTheHistory() throws Exception {
        // Each adjustment is opened with ll_img_add_photo and then the tool's button. All tools
        // share the seekbar_adjust slider.
        click(R.id.ll_img_add_photo);
        click(R.id.ll_img_brightness);
        android.widget.SeekBar slider = (android.widget.SeekBar) editor.findViewById(R.id.seekbar_adjust);
        slider.setProgress(150);
        // Temperature: its coolest end takes red away, its middle leaves the picture as it is.
        click(R.id.ll_img_temp);
        slider.setProgress(0);
        // Captures the view at the slider's coolest setting, before the slider moves to 255 for
        // saving.
        android.graphics.Bitmap cooler = com.pelvavex.photosuit.util.AppUtils.captureView(photo);
        slider.setProgress(255);
        click(R.id.ll_img_save);
        Wait.until(() -> LocalBaseActivity.imageArray.size() == 2);
        int brighter = pixelOf(LocalBaseActivity.imageArray.get(1));
        // The original pure blue has red 0, so red above 100 shows the brightening took effect,
        // and blue stays at 255.
        assertTrue(Color.red(brighter) > 100 && Color.blue(brighter) == 255);
        assertTrue(Color.red(cooler.getPixel(cooler.getWidth() / 2, cooler.getHeight() / 2)) < Color.red(brighter));

        click(R.id.ll_img_effect);
        com.android.hlistview.widget.HListView filters =
                (com.android.hlistview.widget.HListView) editor.findViewById(R.id.effects_layout);
        // Waits for 20 filters before filter 3 is applied.
        Wait.until(() -> filters.getAdapter().getCount() == 20);
        filters.performItemClick(null, 3, 3);
        // Filter 3 maps every colour through lookup2, a solid placeholder.
        int lookup = BitmapFactoryHelper.lookupColor(editor, 2);
        Wait.until(() -> shownPixel() == lookup);
        click(R.id.ll_img_save);
        Wait.until(() -> LocalBaseActivity.imageArray.size() == 3);
        assertEquals(lookup, pixelOf(LocalBaseActivity.imageArray.get(2)));

        // Undo goes back to the brightened image and moves the filtered entry into imageArrayRedo.
        click(R.id.ll_img_undo);
        Wait.until(() -> shownPixel() == brighter);
        assertEquals(1, LocalBaseActivity.imageArrayRedo.size());
        // A new edit after the undo keeps the file that the redo entry points to.
        click(R.id.ll_img_add_photo);
        click(R.id.ll_img_contrast);
        ((android.widget.SeekBar) editor.findViewById(R.id.seekbar_adjust)).setProgress(40);
        click(R.id.ll_img_save);
        // The undo left two entries and the contrast save makes three. Redo then restores the
        // filtered image as a fourth entry.
        Wait.until(() -> LocalBaseActivity.imageArray.size() == 3);
        assertEquals(lookup, pixelOf(LocalBaseActivity.imageArrayRedo.get(0)));
        click(R.id.ll_img_redo);
        Wait.until(() -> shownPixel() == lookup);
        assertEquals(4, LocalBaseActivity.imageArray.size());
        // Reset brings up a confirmation dialog, which must be readable.
        click(R.id.ll_img_reset);
        assertReadable(org.robolectric.shadows.ShadowDialog.getLatestDialog());
    }

    /** The dialog's question shows whole, on two lines at most, and both its buttons show. */
    private static void assertReadable(android.app.Dialog dialog) {
        // Idling lets the dialog lay out, so widths, heights and the title's layout are set before
        // they are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.widget.TextView title = (android.widget.TextView) dialog.findViewById(R.id.tvTitleText);
        assertTrue(title.getLineCount() <= 2 && title.getLayout().getHeight() <= title.getHeight());
        assertTrue(dialog.findViewById(R.id.txt_save).getWidth() > 0 && dialog.findViewById(R.id.txt_exit).getWidth() > 0);
    }

    @Test
    public void saveWritesTheJpegAndMyWorksListsIt() throws Exception {
        // Emptying the folder leaves the saved JPEG as its only file, so listFiles()[0] finds it.
        File works = Photos.empty(new File(android.os.Environment.getExternalStoragePublicDirectory(
                android.os.Environment.DIRECTORY_PICTURES), "Face Sticker Photo Editor"));
        click(R.id.ll_img_save);
        // Advancing the main looper one second runs work the save delays.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Wait.until(() -> LocalBaseActivity.imageArray.size() == 2);
        File saved = works.listFiles()[0];
        assertTrue(saved.getName().startsWith("Face Sticker Photo Editor_") && saved.getName().endsWith(".jpg"));
        java.io.FileInputStream in = new java.io.FileInputStream(saved);
        // 0xFF 0xD8 is the JPEG start-of-image marker, so the file really is a JPEG and not only
        // named one.
        assertEquals(0xFF, in.read());
        assertEquals(0xD8, in.read());
        in.close();

        // The share dialog: share to others opens the chooser; close goes home once.
        android.app.Dialog share = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // No app to share to is installed: their names go with their icons; "More" stays.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // A width of 0 means the app-specific share entry is hidden along with its label.
        assertEquals(0, ((android.view.View) share.findViewById(R.id.share_facebook).getParent()).getWidth());
        assertTrue(((android.view.View) share.findViewById(R.id.share_other).getParent()).getWidth() > 0);
        share.findViewById(R.id.share_other).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(editor).getNextStartedActivity().getAction());
        share.findViewById(R.id.iv_close_dialog_ss).performClick();
        // Close starts SplashActivity once. The next read returns null.
        assertEquals(SplashActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, shadowOf(editor).getNextStartedActivity());

        MyWorksActivity myWorks = Robolectric.buildActivity(MyWorksActivity.class).setup().get();
        ImageView first = (ImageView) myWorks.findViewById(R.id.image01);
        Wait.until(() -> first.getTag() != null);
        // My Works lists the saved file: slot 1's FrameData path is the file just written.
        assertEquals(saved.getAbsolutePath(), ((com.android.objects.FrameData) first.getTag()).sdcardPath);
    }

    @Test
    public void backWithUnsavedChangesAsksToSaveOrExit() throws Exception {
        // Saved, then adjusted and Done: the adjustment is unsaved.
        click(R.id.ll_img_save);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Wait.until(() -> LocalBaseActivity.imageArray.size() == 2);
        // The share dialog from the first save is dismissed so it does not hide the later prompt.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        click(R.id.ll_img_add_photo);
        click(R.id.ll_img_brightness);
        ((android.widget.SeekBar) editor.findViewById(R.id.seekbar_adjust)).setProgress(150);
        click(R.id.ll_img_save);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));

        // Back after the unsaved adjustment shows a dialog. Choosing exit leaves for
        // SplashActivity.
        editor.onBackPressed();
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertReadable(ask);
        ask.findViewById(R.id.txt_exit).performClick();
        assertEquals(SplashActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    /** The colour of a lookup placeholder drawable. */
    static final class BitmapFactoryHelper {
        /**
         * Resolves the drawable named "lookup" plus index (index 2 gives lookup2) in the app's
         * package, and reads its top-left pixel as the colour the filter maps to.
         */
        static int lookupColor(DashActivity activity, int index) {
            int id = activity.getResources().getIdentifier("lookup" + index, "drawable", activity.getPackageName());
            return android.graphics.BitmapFactory.decodeResource(activity.getResources(), id).getPixel(0, 0);
        }
    }
}
