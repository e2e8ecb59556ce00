/*
 * Follows the My Works start button through its source dialog to a gallery pick and on to the
 * editor. The gallery result is fed back by hand as a file URI, and the editor intent must carry
 * that file's absolute path, not the URI, under image_uri.
 */
package com.pelvavex.photosuit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MyWorksActivityTest {

    @Test
    public void letsStartPicksAPhotoAndOpensTheEditor() throws Exception {
        Photos.grantStorage();
        // The picture sits in the app's files folder, so the file URI passed back points to a
        // real, readable PNG.
        File picture = Photos.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "new.png"), 50, 50, Color.GREEN);
        MyWorksActivity works = Robolectric.buildActivity(MyWorksActivity.class).setup().get();
        works.findViewById(R.id.btn_letsStart).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_select_from_gallery).performClick();
        Intent gallery = shadowOf(works).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());

        // receiveResult delivers the result against the gallery intent just started, as
        // onActivityResult would receive it.
        shadowOf(works).receiveResult(gallery, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent editor = shadowOf(works).getNextStartedActivity();
        assertEquals(DashActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(picture.getAbsolutePath(), editor.getStringExtra("image_uri"));
    }
}
