/*
 * Exercises the launch screen end to end. It covers clean-up of the last run's temp folders,
 * settings saved into preferences, flip-view tiles and their store link, the gallery and camera
 * routes into the editor, the rate prompt, sharing and double back to exit. Tests advance the main
 * looper by fixed durations and then use Wait for a saved preference, so the order is launch,
 * idle, wait, assert. Each test begins with Photos.grantStorage, so paths under the storage
 * constants are mounted and writable.
 */
package com.pelvavex.photosuit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.android.flipViewAds.FlipView;
import com.pelvavex.photosuit.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void launchShowsHomeAndTheSettingsReachPrefsAndFlipViews() throws Exception {
        Photos.grantStorage();
        // Files in two subfolders of Temp let the clean-up be checked at folder level: Temp itself
        // must be gone, not just emptied.
        java.io.File temp = new java.io.File(com.pelvavex.photosuit.util.AppConstants.systemFilesPath, "Temp");
        Photos.write(new java.io.File(temp, "TempImage/Image_0.png"), 10, 10, android.graphics.Color.RED);
        Photos.write(new java.io.File(temp, "AutoErase/cropped_0.png"), 10, 10, android.graphics.Color.RED);
        org.robolectric.android.controller.ActivityController<SplashActivity> launch =
                Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity activity = launch.get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lyStart).getVisibility());
        // The last run's temp edits are gone, every folder of them.
        assertEquals(false, temp.exists());

        // Three seconds of looper time lets the delayed launch work run. The settings are then
        // awaited through Wait, which keeps idling the looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // interstitial_position reaching 6 is the signal that the fetched settings have been
        // saved. The checks that follow assume the other values are stored by then.
        Wait.until(() -> AppUtils.getInt(activity, "interstitial_position", 0) == 6);
        assertEquals(60, AppUtils.getInt(activity, "google_ad_ratio", 0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_ads).getVisibility());
        FlipView flip = (FlipView) activity.findViewById(R.id.flip_view1);
        // Exactly one tile is expected, and the tap below at (5, 5) lands on it.
        assertEquals(1, flip.getChildCount());
        // Only the suffix of the saved User_Agent is fixed.
        assertEquals(true, AppUtils.getString(activity, "User_Agent", "").endsWith("(1;1.0)"));

        // A DOWN at event time 0 and an UP at event time 10 at the same point read as a tap. The
        // intent it starts must carry that tile's store link.
        flip.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        flip.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.example.paint", store.getDataString());

        // Gone with the screen, the tiles flip no more.
        int page = flip.currentPage;
        // Tears the screen down in lifecycle order, then runs 20 s of looper time. Any flip timer
        // still posted would get room to move currentPage.
        launch.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(page, flip.currentPage);
    }

    @Test
    public void galleryResultOpensTheEditorWithThatPhoto() throws Exception {
        Photos.grantStorage();
        java.io.File picture = Photos.write(new java.io.File(
                org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), "picked.png"), 120, 80, android.graphics.Color.RED);
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The settings switch banners on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // reload_ad_view turning true in preferences shows the settings were applied before the
        // gallery tap.
        Wait.until(() -> AppUtils.getBoolean(activity, "reload_ad_view", false));
        activity.findViewById(R.id.lyStart).performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());

        shadowOf(activity).receiveResult(gallery, android.app.Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(picture)));
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(DashActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(picture.getAbsolutePath(), editor.getStringExtra("image_uri"));

        // The editor is built from the captured intent itself, so it loads the path under
        // image_uri.
        DashActivity dash = Robolectric.buildActivity(DashActivity.class, editor).setup().get();
        android.widget.ImageView shown = (android.widget.ImageView) dash.findViewById(R.id.img_main_background);
        // A red pixel at (1, 1) means the 120 x 80 picked picture itself is shown, not a
        // placeholder.
        Wait.until(() -> shown.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && ((android.graphics.drawable.BitmapDrawable) shown.getDrawable()).getBitmap().getPixel(1, 1) == android.graphics.Color.RED);
        // The banner stand-in, once loaded into the ad slot, leaves the photo its height.
        android.view.ViewGroup ads = (android.view.ViewGroup) dash.findViewById(R.id.adLayout);
        // Two seconds lets the banner load and lay out before the heights are compared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(true, shown.getHeight() > ads.getHeight());
    }

    @Test
    public void cameraPhotoOpensTheEditor() throws Exception {
        Photos.grantStorage();
        // Declares a camera on the package manager so the camera tile has one to use.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA, true);
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        activity.findViewById(R.id.lyIdeas).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());

        // The camera writes its picture where the FileProvider URI points.
        android.net.Uri output = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // The output URI must belong to the app's FileProvider authority, so the test can write
        // through the content resolver as a camera app would.
        assertEquals("com.pelvavex.photosuit.provider", output.getAuthority());
        java.io.OutputStream out = activity.getContentResolver().openOutputStream(output);
        android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(30, 30, android.graphics.Bitmap.Config.ARGB_8888);
        // A JPEG written through the stream gives a non-empty file, and the editor check below
        // only needs a length greater than 0.
        shot.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // The camera answers with no data intent, so the activity has to find the photo through
        // the URI it handed out.
        shadowOf(activity).receiveResult(camera, android.app.Activity.RESULT_OK, null);

        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(DashActivity.class.getName(), editor.getComponent().getClassName());
        // The path under image_uri must name the file the stream filled.
        assertEquals(true, new java.io.File(editor.getStringExtra("image_uri")).length() > 0);

        // A gallery answer naming no readable picture then opens nothing, not the camera photo.
        activity.findViewById(R.id.lyStart).performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(gallery, android.app.Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.parse("content://nowhere/picture")));
        // getNextStartedActivity removes what it returns, and the gallery intent was taken at the
        // click, so null here means this result started nothing.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void ratePromptShareAppAndDoubleBackToExit() throws Exception {
        Photos.grantStorage();
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        AppUtils.saveString(app, "LAST_META_DATE", "01-01-2020");
        // Preferences are seeded on the application before the activity is built, so its first
        // reads already see them.
        AppUtils.saveInt(app, "rate_us_count", 2);
        // Due whether the launch prompt runs before or after the settings (rate_us_count 3) arrive.
        AppUtils.saveInt(app, "app_open_count", 2);
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Four seconds covers both the launch-time prompt and the arrival of the settings.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        android.app.Dialog prompt = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(true, prompt.isShowing() && prompt.findViewById(R.id.ll_rate) != null);
        // A second prompt replaces the first rather than stacking on it.
        activity.rateusDialog();
        // The first dialog object must now be dismissed, and the latest dialog is the new one.
        assertEquals(false, prompt.isShowing());
        prompt = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.ll_rate).performClick();
        // Tapping rate opens the store page for this app's own package.
        assertEquals("market://details?id=com.pelvavex.photosuit", shadowOf(activity).getNextStartedActivity().getDataString());

        // A null view is passed because the handler is called directly.
        activity.onClickShareApp(null);
        org.robolectric.shadows.ShadowActivity.IntentForResult share = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, share.intent.getAction());
        // Started for a result, so that back from the chooser the spinner raised before it goes.
        assertEquals(com.pelvavex.photosuit.util.ShareHelper.SHARE_REQUEST_CODE, share.requestCode);
        // While the chooser is open, the latest dialog is the spinner and it is showing.
        assertEquals(true, org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        // A cancelled result must still dismiss the spinner.
        shadowOf(activity).receiveResult(share.intent, android.app.Activity.RESULT_CANCELED, null);
        assertEquals(false, org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());

        // The first back press only arms the exit. The second, made immediately after, finishes
        // the activity.
        activity.onBackPressed();
        assertEquals(false, activity.isFinishing());
        activity.onBackPressed();
        assertEquals(true, activity.isFinishing());
    }
}
