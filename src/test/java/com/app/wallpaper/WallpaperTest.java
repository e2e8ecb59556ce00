/*
 * Robolectric tests for the wallpaper screens: the online grid in DashboardActivity, the download
 * and delete flow in ImageDetailsDashActivity, and the saved-wallpaper viewer in
 * ImageDetailsGalleryActivity. The tests find which wallpaper an ImageView holds through its
 * ImageData tag, and which colour it shows by reading one pixel. Detail screens are built from the
 * intent the previous screen recorded, because Robolectric records started activities without
 * launching them. The tests that write files share the download folder field and empty it first.
 * One test points http.proxyPort at a closed port so that the list request fails.
 */
package com.app.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.objects.ImageData;
import com.google.gson.Gson;
import com.pelvavex.photosuit.Photos;
import com.pelvavex.photosuit.R;
import com.pelvavex.photosuit.Wait;
import com.pelvavex.photosuit.server.StandInServer;
import com.pelvavex.photosuit.util.AppConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.ServerSocket;

/** The wallpaper screens on the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    /**
     * The folder where downloads are expected. saveThree writes its files here too, with the same
     * name prefix the download uses.
     */
    private final File folder = new File(AppConstants.externalStoragePath, "Face Sticker Photo Editor");

    @Before
    public void setUp() throws Exception {
        Photos.grantStorage();
    }

    /**
     * Returns null while the view has no tag, meaning no wallpaper is bound yet. Otherwise it
     * casts the tag to ImageData, so a tag of any other type would throw ClassCastException.
     */
    private static String idIn(ImageView view) {
        return view.getTag() == null ? null : ((ImageData) view.getTag()).id;
    }

    @Test
    public void onlineWallpapersPageByPage() throws Exception {
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        ImageView first = (ImageView) activity.findViewById(R.id.image01);
        ImageView third = (ImageView) activity.findViewById(R.id.image03);
        // Waits for the first page to bind. Slots 1 and 6 then hold the first and sixth ids, which
        // shows six wallpapers a page, in list order.
        Wait.until(() -> idIn(first) != null);
        assertEquals("50000101", idIn(first));
        assertEquals("50000106", idIn((ImageView) activity.findViewById(R.id.image06)));

        // After next, slot 1 holds the seventh id and slot 2 the eighth. Slot 3 has no tag, so the
        // second page binds only two.
        activity.findViewById(R.id.frm_next).performClick();
        Wait.until(() -> "50000107".equals(idIn(first)));
        assertEquals("50000108", idIn((ImageView) activity.findViewById(R.id.image02)));
        assertNull(idIn(third));
    }

    @Test
    public void refusedListRequestOpensFlickerGrid() throws Exception {
        // Binding port 0 lets the system pick a free port. Closing the socket then leaves a port
        // that nothing listens on.
        ServerSocket closed = new ServerSocket(0);
        int port = closed.getLocalPort();
        closed.close();
        // With the proxy port pointed at the closed port, the list request meets a refused
        // connection. The screen is expected to open FlickerGrid in response.
        System.setProperty("http.proxyPort", String.valueOf(port));
        try {
            DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
            Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
            assertEquals(FlickerGrid.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Runs whether the assertions pass or throw.
            StandInServer.start();
        }
    }

    @Test
    public void downloadWritesTheFileNamedFromTheImageDataAndDeleteRemovesIt() throws Exception {
        Photos.empty(folder);
        DashboardActivity grid = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        ImageView forest = (ImageView) grid.findViewById(R.id.image02);
        Wait.until(() -> idIn(forest) != null);
        // Tapping slot 2 records an intent for the details screen. The test builds
        // ImageDetailsDashActivity from that intent.
        forest.performClick();
        Intent intent = shadowOf(grid).getNextStartedActivity();
        ImageDetailsDashActivity activity = Robolectric.buildActivity(ImageDetailsDashActivity.class, intent).setup().get();
        TextView label = (TextView) activity.findViewById(R.id.txtDownload);
        // The expected name joins the folder's prefix, the ImageData id and its file field, in
        // that order.
        File saved = new File(folder, "Face Sticker Photo Editor_50000102_forest.jpg");
        assertEquals("Download", label.getText().toString());
        activity.findViewById(R.id.frmDownload).performClick();

        // Waits for a non-empty file, then decodes it to show it is a readable image and not just
        // some bytes.
        Wait.until(() -> saved.length() > 0);
        assertTrue(android.graphics.BitmapFactory.decodeFile(saved.getPath()) != null);
        // Once the file is saved, the same control reads Delete. Paging away and back shows the
        // label is recomputed for each wallpaper.
        Wait.until(() -> "Delete".equals(label.getText().toString()));
        // The label follows the wallpaper shown.
        activity.findViewById(R.id.frm_next).performClick();
        assertEquals("Download", label.getText().toString());
        activity.findViewById(R.id.frm_previous).performClick();
        assertEquals("Delete", label.getText().toString());
        // Delete takes the saved copy of the wallpaper shown away.
        activity.findViewById(R.id.frmDownload).performClick();
        // A second click on frmDownload, now labelled Delete, removes the file and the label
        // returns to Download.
        assertEquals(false, saved.exists());
        assertEquals("Download", label.getText().toString());
    }

    @Test
    public void downloadWithNoFolderForItOffersAMemoryCardScan() throws Exception {
        // Photos.empty returns the folder it emptied, and delete() then removes that empty folder.
        // createSymbolicLink needs the path to be free.
        Photos.empty(folder).delete();
        // A link to nowhere: the folder neither exists nor can be made.
        java.nio.file.Files.createSymbolicLink(folder.toPath(), new File(folder.getParentFile(), "none/none").toPath());
        try {
            // The ImageData is built by hand and passed as Gson JSON in the "Category" extra. The
            // details screen receives it the same way as when the grid opens it.
            ImageData wallpaper = new ImageData();
            wallpaper.id = "50000102";
            wallpaper.file = "forest";
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageDetailsDashActivity.class)
                    .putExtra("Category", new Gson().toJson(wallpaper));
            ImageDetailsDashActivity activity = Robolectric.buildActivity(ImageDetailsDashActivity.class, intent).setup().get();
            // The download tap shows an AlertDialog. Its positive button is pressed, then idling
            // the main looper runs the work it posted before the checks.
            activity.findViewById(R.id.frmDownload).performClick();
            ((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                    .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();

            // No activity is started. The last broadcast sent asks the media scanner to scan.
            assertNull(shadowOf(activity).getNextStartedActivity());
            java.util.List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
            assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, sent.get(sent.size() - 1).getAction());
        } finally {
            // File.delete on a symbolic link removes the link itself, so later tests see no
            // folder.
            folder.delete();
        }
    }

    /** Red, green and blue saved wallpapers, newest first; the red one's ImageData. */
    private ImageData saveThree() throws Exception {
        Photos.empty(folder);
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        ImageData first = null;
        for (int i = 0; i < 3; i++) {
            // The ids run 50000101, 50000102, 50000103 for red, green and blue, all with the file
            // part "saved".
            File file = Photos.write(new File(folder, "Face Sticker Photo Editor_" + (50000101 + i) + "_saved.jpg"), 40, 40, colors[i]);
            // i = 0 gets the latest time and each later file is 1000 ms older, so sorting newest
            // first gives red, green, blue.
            file.setLastModified(2_000_000_000_000L - i * 1000L);
            // Only the red file's ImageData is returned. Its sdcardPath points at the file just
            // written.
            if (i == 0) {
                first = new ImageData();
                first.id = "50000101";
                first.file = "saved";
                first.sdcardPath = file.getAbsolutePath();
            }
        }
        return first;
    }

    @Test
    public void deletingTheFirstSavedWallpaperShowsTheSecond() throws Exception {
        ImageData first = saveThree();
        // start and total go in as strings, "0" and "3", next to the red wallpaper's JSON.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageDetailsGalleryActivity.class)
                .putExtra("start", "0").putExtra("total", "3").putExtra("Category", new Gson().toJson(first));
        ImageDetailsGalleryActivity activity = Robolectric.buildActivity(ImageDetailsGalleryActivity.class, intent).setup().get();
        ImageView photo = (ImageView) activity.findViewById(R.id.imgFullPhoto);
        Wait.until(() -> colorOf(photo) == Color.RED);

        activity.findViewById(R.id.frmDownload).performClick();
        // The wait excludes 0, which colorOf returns when no bitmap is shown, so a blank moment
        // between images does not pass. After the red one is deleted, green, the next newest, must
        // show.
        Wait.until(() -> colorOf(photo) != Color.RED && colorOf(photo) != 0);
        assertEquals(Color.GREEN, colorOf(photo));
    }

    /**
     * It first opens the screen on an empty folder with only a start extra. Tapping download and
     * share there must not throw. Then, with three files saved, start "1" must show green, the
     * second newest.
     */
    @Test
    public void openedWithAStartOnlyShowsTheSavedWallpaperThereAndNoneIgnoresTaps() throws Exception {
        Photos.empty(folder);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ImageDetailsGalleryActivity.class).putExtra("start", "1");
        ImageDetailsGalleryActivity none = Robolectric.buildActivity(ImageDetailsGalleryActivity.class, start).setup().get();
        // Idling lets the screen's posted loading run before the taps.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        none.findViewById(R.id.frmDownload).performClick();
        none.findViewById(R.id.frmShare).performClick();

        saveThree();
        ImageDetailsGalleryActivity activity = Robolectric.buildActivity(ImageDetailsGalleryActivity.class, start).setup().get();
        ImageView photo = (ImageView) activity.findViewById(R.id.imgFullPhoto);
        Wait.until(() -> colorOf(photo) == Color.GREEN);
    }

    /**
     * Reads pixel (3, 3). It returns 0 when the view shows no BitmapDrawable or the drawable has
     * no bitmap. 0 is transparent black, which matches none of the test colours.
     */
    private static int colorOf(ImageView view) {
        Drawable drawable = view.getDrawable();
        return drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null
                ? ((BitmapDrawable) drawable).getBitmap().getPixel(3, 3) : 0;
    }
}
