/*
 * Shows a how-to-draw category's step images one at a time. The category arrives as JSON in the
 * intent. Each image URL is built from the server's base segment URL, the main category name, the
 * category's name and the step's file name. Every shown step is saved under category_page, and the
 * screen opens at that saved index.
 */
package com.pelvavex.howtodraw;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.objects.CategoryInfoClass;
import com.google.gson.Gson;
import com.pelvavex.photosuit.LocalBaseActivity;
import com.pelvavex.photosuit.R;
import com.pelvavex.photosuit.network.ApiHelper;
import com.pelvavex.photosuit.util.AppUtils;

/**
 * A how-to-draw category's steps, one image at a time from the server, with previous and next.
 * It keeps its category's name (category_NAME) and the step shown (category_page), and opens at
 * that step, so that the grid's return bar can bring the user back to it.
 */
public class DashboardActivity extends LocalBaseActivity {

    private CategoryInfoClass category;
    private String mainCategoryName;
    private int step;
    private ImageView stepImage;
    private TextView stepNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_steps);
        initImageLoader();
        // The categoryInfoClass extra must hold the category's JSON. Its category text becomes the
        // title and is saved as category_NAME.
        category = new Gson().fromJson(getIntent().getStringExtra("categoryInfoClass"), CategoryInfoClass.class);
        mainCategoryName = getIntent().getStringExtra("main_category_name");
        ((TextView) findViewById(R.id.txt_step_title)).setText(category.category);
        AppUtils.saveString(getActivity(), "category_NAME", category.category);
        stepImage = (ImageView) findViewById(R.id.img_step);
        stepNumber = (TextView) findViewById(R.id.txt_step_number);
        findViewById(R.id.btn_step_previous).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStep(step - 1);
            }
        });
        findViewById(R.id.btn_step_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStep(step + 1);
            }
        });
        // If the saved index is beyond this category's steps, no image is shown and step stays 0,
        // so the next button then opens step 1.
        showStep(AppUtils.getInt(getActivity(), "category_page", 0));
    }

    private void showStep(int index) {
        int count = category.steps.images.size();
        // Out-of-range indexes are ignored, so previous does nothing on the first step and next
        // does nothing on the last. A category with no images shows none.
        if (index < 0 || index >= count) {
            return;
        }
        step = index;
        AppUtils.saveInt(getActivity(), "category_page", step);
        // The number is shown one-based against the count: the first of 5 steps passes 1 and 5 to
        // step_number.
        stepNumber.setText(getString(R.string.step_number, step + 1, count));
        imageLoader.displayImage(ApiHelper.getBaseSegmentUrl(getActivity()) + mainCategoryName + "/" + category.name
                + "/" + category.steps.images.get(step), stepImage);
    }
}
