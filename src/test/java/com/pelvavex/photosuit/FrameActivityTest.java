/*
 * Checks that tapping the second tile of the frame picker ends the screen with RESULT_OK and
 * returns the whole ordered list of frame URIs together with the tapped index.
 */
package com.pelvavex.photosuit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;

import com.pelvavex.photosuit.util.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FrameActivityTest {

    @Test
    public void tapOnTheSecondFrameReturnsEveryFrameAndItsIndex() throws Exception {
        // The editor's first run installs the frames pack.
        new DashActivityTest().openEditor();
        FrameActivity activity = Robolectric.buildActivity(FrameActivity.class).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.grid_frames);
        // Position 1 and id 1 select the second tile. getChildAt returns null until that tile has
        // been laid out, and setup() does that layout.
        grid.performItemClick(grid.getChildAt(1), 1, 1);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<String> frames = shadowOf(activity).getResultIntent().getStringArrayListExtra("Frame_Array");
        String root = "file://" + AppConstants.systemFilesPath + "frames/";
        assertEquals(Arrays.asList(root + "frame_01.9.data", root + "frame_02.9.data", root + "frame_03.9.data",
                root + "texture_00.9.data"), frames);
        assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("Frame_Position", -1));
    }
}
