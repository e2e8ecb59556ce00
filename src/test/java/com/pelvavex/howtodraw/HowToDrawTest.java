/*
 * Robolectric tests for the how-to-draw flow: MainActivity's paged category grid and this
 * package's DashboardActivity, which shows a category's steps. Before each test, openCategories
 * grants storage, builds MainActivity through a controller kept for later lifecycle calls, and
 * waits until the first category name is filled in. The tests read labels by view id, follow
 * started intents by building the next screen from them, and tell step images apart by the colour
 * of one pixel.
 */
package com.pelvavex.howtodraw;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvavex.photosuit.Photos;
import com.pelvavex.photosuit.R;
import com.pelvavex.photosuit.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The how-to-draw screens on the server stand-in's eight categories. */
@RunWith(RobolectricTestRunner.class)
public class HowToDrawTest {

    /**
     * Kept so a test can pause and resume MainActivity after leaving it.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void openCategories() throws Exception {
        Photos.grantStorage();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        Wait.until(() -> text(R.id.txt_category_name1).length() > 0);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsSixCategoriesAPageWithTheirSteps() throws Exception {
        // On the first page, slot 1's name and slots 1 and 2's step counts come from the first two
        // categories, and slot 3's level from the third. Slot 6 holds the sixth category.
        assertEquals("Cat Face", text(R.id.txt_category_name1));
        assertEquals("2", text(R.id.txt_category_step1));
        assertEquals("3", text(R.id.txt_category_step2));
        assertEquals("Hard", text(R.id.txt_category_level3));
        assertEquals("Old House", text(R.id.txt_category_name6));

        // The second page shows the remaining two categories. From slot 3 on, the slots are hidden
        // with INVISIBLE.
        activity.findViewById(R.id.frm_next).performClick();
        assertEquals("Blue Car", text(R.id.txt_category_name1));
        assertEquals("Sleepy Dog", text(R.id.txt_category_name2));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.lay_category_item3).getVisibility());
    }

    @Test
    public void tappedCategoryOpensItsStepsAndNextShowsStepTwo() throws Exception {
        // Slot 2 opens DashboardActivity. The screen is built from the recorded intent and shows
        // that category's title.
        activity.findViewById(R.id.lay_category_item2).performClick();
        Intent steps = shadowOf(activity).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), steps.getComponent().getClassName());

        DashboardActivity stepsScreen = Robolectric.buildActivity(DashboardActivity.class, steps).setup().get();
        assertEquals("Happy Owl", ((TextView) stepsScreen.findViewById(R.id.txt_step_title)).getText().toString());
        ImageView image = (ImageView) stepsScreen.findViewById(R.id.img_step);
        // Step one's image is red. After next, it is green and the counter reads "Step 2 of 3".
        Wait.until(() -> colorOf(image) == Color.RED);
        stepsScreen.findViewById(R.id.btn_step_next).performClick();
        Wait.until(() -> colorOf(image) == Color.GREEN);
        assertEquals("Step 2 of 3", ((TextView) stepsScreen.findViewById(R.id.txt_step_number)).getText().toString());

        // Left at step 2: back on the grid, the return bar reopens the category at step 2.
        controller.pause().resume();
        // The bar is checked only after the pause and resume of MainActivity, which follow leaving
        // the step screen at step 2.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_return).getVisibility());
        activity.findViewById(R.id.rl_return).performClick();
        // The intent recorded by the return bar reopens the same category at the same step.
        DashboardActivity reopened = Robolectric.buildActivity(DashboardActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("Happy Owl", ((TextView) reopened.findViewById(R.id.txt_step_title)).getText().toString());
        assertEquals("Step 2 of 3", ((TextView) reopened.findViewById(R.id.txt_step_number)).getText().toString());
    }

    /**
     * Reads pixel (2, 2) of the shown bitmap, or returns 0 when the drawable is not a
     * BitmapDrawable. A BitmapDrawable without a bitmap would throw here.
     */
    private static int colorOf(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable
                ? ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(2, 2) : 0;
    }
}
