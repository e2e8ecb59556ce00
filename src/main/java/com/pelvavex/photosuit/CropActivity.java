/*
 * Lets the user crop one image, whose path arrives in the launching intent's "image_path" extra,
 * and hands the result back to the caller. onCreate sets up the image loader, reads the path, then
 * builds the views; initView ends by loading the image into the crop view. One shared click
 * listener handles the done button and the five crop-mode buttons, and each click first checks
 * storage permission. Done saves the cropped bitmap on a background task and returns its path in
 * the "cropp_path" extra, while back returns the marker "finish" there instead; with a network
 * connection, both wait for an ad to be dismissed before finishing.
 */
package com.pelvavex.photosuit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.isseiaoki.simplecropview.CropImageView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pelvavex.photosuit.alert.AlertHelper;
import com.pelvavex.photosuit.util.AppConstants;
import com.pelvavex.photosuit.util.AppUtils;
import com.pelvavex.photosuit.util.ErrorReporter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class CropActivity extends LocalBaseActivity {
    private CropImageView cropImageView;
    ImageView img_Crop4_3, img_Crop1_1, img_CropFree, img_Crop16_9, img_Original, btn_done;
    LinearLayout ll_CropFree, ll_Crop1_1, ll_Crop4_3, ll_Original, ll_Crop16_9, bottom_nav, ll_cropping_type;
    TextView txt_Crop16_9, txt_Crop4_3, cropping_type;
    /**
     * Toggle for the 4:3 button: true means the next click applies 4:3, false means it applies
     * 3:4. Starting true makes the first click give 4:3.
     */
    private boolean RATIO_4_3 = true;
    /**
     * Class simple name, used as the log tag and as the label for error reports from displayImage.
     */
    String TAG = getClass().getSimpleName();
    private View indicator_img_CropFree, indicator_img_Crop1_1, indicator_img_Crop4_3, indicator_img_Crop16_9,
            indicator_img_Original;
    int crop = 1;
    File outputFile;
    String CropIMG;
    private String file_path;
    int imageno;
    /**
     * Toggle for the 16:9 button, with the same rule as RATIO_4_3: true means the next click
     * applies 16:9, false means 9:16.
     */
    private boolean RATIO_16_9 = true;
    ImageView img_cropping_type;

    @Override
    protected void onResume() {
        // Only logs; no state is reloaded on resume.
        super.onResume();
        Log.e(TAG, "onResume");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        // Must run before initView, because initView calls displayImage, which uses imageLoader.
        initImageLoader();
        getIntentData();
        initView();
    }

    @Override
    public void onDestroy() {
        // Failures while clearing the ad view are only printed, so super.onDestroy is always
        // reached.
        try {
            clearAdView(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Reads "image_path" into file_path and closes the activity when it is absent or empty.
     * finish() only schedules the close, so onCreate still goes on to initView afterwards.
     */
    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("image_path")) {
            file_path = bundle.getString("image_path");
            Log.e(TAG, "image_path:" + file_path);
        }
        if (file_path == null || file_path.length() == 0) {
            Log.e(TAG, "finish!!!");
            finish();
        }
    }

    private void initView() {
        btn_done = (ImageView) findViewById(R.id.btn_done);
        btn_done.setOnClickListener(mOnClickListener);
        cropping_type = (TextView) findViewById(R.id.cropping_type);
        cropping_type.setOnClickListener(mOnClickListener);

        bottom_nav = (LinearLayout) findViewById(R.id.bottom_nav);
        img_cropping_type = (ImageView) findViewById(R.id.img_cropping_type);
        ll_cropping_type = (LinearLayout) findViewById(R.id.ll_cropping_type);

        ll_CropFree = (LinearLayout) findViewById(R.id.ll_CropFree);
        ll_Crop1_1 = (LinearLayout) findViewById(R.id.ll_Crop1_1);
        ll_Crop4_3 = (LinearLayout) findViewById(R.id.ll_Crop4_3);
        ll_Original = (LinearLayout) findViewById(R.id.ll_Original);
        ll_Crop16_9 = (LinearLayout) findViewById(R.id.ll_Crop16_9);

        img_CropFree = (ImageView) findViewById(R.id.img_CropFree);
        img_Crop1_1 = (ImageView) findViewById(R.id.img_Crop1_1);
        img_Crop4_3 = (ImageView) findViewById(R.id.img_Crop4_3);
        img_Original = (ImageView) findViewById(R.id.img_Original);
        img_Crop16_9 = (ImageView) findViewById(R.id.img_Crop16_9);

        indicator_img_Original = findViewById(R.id.indicator_img_Original);
        indicator_img_CropFree = findViewById(R.id.indicator_img_CropFree);
        indicator_img_Crop1_1 = findViewById(R.id.indicator_img_Crop1_1);
        indicator_img_Crop4_3 = findViewById(R.id.indicator_img_Crop4_3);
        indicator_img_Crop16_9 = findViewById(R.id.indicator_img_Crop16_9);

        txt_Crop4_3 = (TextView) findViewById(R.id.txt_Crop4_3);
        txt_Crop16_9 = (TextView) findViewById(R.id.txt_Crop16_9);

        cropImageView = (CropImageView) findViewById(R.id.cropimageview);
        // Handles stay visible at all times, while guide lines appear only while the frame is
        // touched.
        cropImageView.setHandleShowMode(CropImageView.ShowMode.SHOW_ALWAYS);
        cropImageView.setGuideShowMode(CropImageView.ShowMode.SHOW_ON_TOUCH);
        // The view starts in FIT_IMAGE mode, which is why the Original indicator is the one made
        // visible at the end of this method.
        cropImageView.setCropMode(CropImageView.CropMode.FIT_IMAGE);
        cropImageView.setFrameColor(ContextCompat.getColor(getActivity(), R.color.frame));
        cropImageView.setHandleColor(ContextCompat.getColor(getActivity(), R.color.handle));
        cropImageView.setGuideColor(ContextCompat.getColor(getActivity(), R.color.guide));

        ll_CropFree.setOnClickListener(mOnClickListener);
        ll_Crop1_1.setOnClickListener(mOnClickListener);
        ll_Crop4_3.setOnClickListener(mOnClickListener);
        ll_Original.setOnClickListener(mOnClickListener);
        ll_Crop16_9.setOnClickListener(mOnClickListener);

        displayImage();

        indicator_img_Original.setVisibility(View.VISIBLE);
    }

    /**
     * Copies src into dst through file channels, moving inChannel.size() bytes starting at
     * position 0. Missing parent directories and an empty dst are created first, so if opening src
     * then fails, an empty dst is left behind. IOExceptions reach the caller. The finally block
     * closes whichever channels were opened, input first.
     */
    public static void copyFile(File src, File dst) throws IOException {
        FileChannel inChannel = null, outChannel = null;
        if (!dst.getParentFile().exists())
            dst.getParentFile().mkdirs();

        if (!dst.exists()) {
            dst.createNewFile();
        }
        try {
            inChannel = new FileInputStream(src).getChannel();
            outChannel = new FileOutputStream(dst).getChannel();
            outChannel.transferFrom(inChannel, 0, inChannel.size());
        } finally {
            if (inChannel != null)
                inChannel.close();
            if (outChannel != null)
                outChannel.close();
        }
    }

    private String getCropBitmap() {

        Bitmap bitmap = cropImageView.getCroppedBitmap();
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(outputFile));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        AppUtils.refreshGalleryAfterDelete(getActivity(), outputFile);

        Log.e(TAG, "crop_path:" + outputFile.getAbsolutePath());

        CropIMG = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                + "/Face Sticker Photo Editor" + "/cropped_" + ".png";
        File Cropped = new File(CropIMG);
        try {
            copyFile(outputFile, Cropped);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return outputFile.getAbsolutePath();
    }

    /**
     * Hides all five mode indicators. Each mode click calls this before showing its own, so only
     * the selected mode's indicator stays visible.
     */
    public void resetIndicator() {
        indicator_img_Original.setVisibility(View.INVISIBLE);
        indicator_img_CropFree.setVisibility(View.INVISIBLE);
        indicator_img_Crop1_1.setVisibility(View.INVISIBLE);
        indicator_img_Crop4_3.setVisibility(View.INVISIBLE);
        indicator_img_Crop16_9.setVisibility(View.INVISIBLE);
    }

    /**
     * Single listener shared by btn_done, cropping_type and the five mode layouts; it tells them
     * apart by reference. A click on cropping_type matches none of the branches, so after the
     * permission check it does nothing.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            // Set when the permission dialog is opened, so the rest of the click is skipped.
            boolean isOpenSetting = false;

            // Without storage permission, only ask for it and ignore the click
            if (!canReadWritePermission()) {
                isOpenSetting = true;
                openReadWritePermissionDialog(AppConstants.readWriteRequestCode);
            }

            if (!isOpenSetting) {

                // Every branch calls processAd and rotateAd before doing its own work.
                if (view == btn_done) {
                    processAd();
                    rotateAd();
                    SaveCrop();

                } else if (view == ll_Original) {
                    processAd();
                    rotateAd();
                    resetIndicator();
                    indicator_img_Original.setVisibility(View.VISIBLE);
                    try {
                        // Original maps to FIT_IMAGE, the same mode the view starts in.
                        cropImageView.setCropMode(CropImageView.CropMode.FIT_IMAGE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (view == ll_CropFree) {
                    processAd();
                    rotateAd();
                    resetIndicator();
                    indicator_img_CropFree.setVisibility(View.VISIBLE);

                    try {
                        cropImageView.setCropMode(CropImageView.CropMode.FREE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (view == ll_Crop1_1) {
                    processAd();
                    rotateAd();
                    resetIndicator();
                    indicator_img_Crop1_1.setVisibility(View.VISIBLE);
                    try {
                        cropImageView.setCropMode(CropImageView.CropMode.SQUARE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (view == ll_Crop4_3) {
                    processAd();
                    rotateAd();
                    resetIndicator();
                    indicator_img_Crop4_3.setVisibility(View.VISIBLE);

                    try {
                        // Trace: first click, flag true, so it becomes false, the 4x3 icon and "4
                        // : 3" are shown and RATIO_4_3 is applied. Second click, flag false, so it
                        // becomes true and 3:4 is shown and applied. The label always names the
                        // ratio just applied. The flag keeps its value when another mode is picked
                        // in between.
                        if (RATIO_4_3) {
                            RATIO_4_3 = false;
                            img_Crop4_3.setImageResource(R.drawable.img_crop_4x3);
                            txt_Crop4_3.setText("4 : 3");
                            cropImageView.setCropMode(CropImageView.CropMode.RATIO_4_3);
                        } else {
                            RATIO_4_3 = true;
                            img_Crop4_3.setImageResource(R.drawable.img_crop_3x4);
                            txt_Crop4_3.setText("3 : 4");
                            cropImageView.setCropMode(CropImageView.CropMode.RATIO_3_4);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (view == ll_Crop16_9) {
                    processAd();
                    rotateAd();
                    resetIndicator();
                    indicator_img_Crop16_9.setVisibility(View.VISIBLE);

                    try {
                        // Same toggle as the 4:3 branch: the first click applies 16:9, the next
                        // applies 9:16, and the label and icon follow the ratio just applied.
                        if (RATIO_16_9) {
                            RATIO_16_9 = false;
                            img_Crop16_9.setImageResource(R.drawable.img_crop_16x9);
                            txt_Crop16_9.setText("16 : 9");
                            cropImageView.setCropMode(CropImageView.CropMode.RATIO_16_9);
                        } else {
                            RATIO_16_9 = true;
                            img_Crop16_9.setImageResource(R.drawable.img_crop_9x16);
                            txt_Crop16_9.setText("9 : 16");
                            cropImageView.setCropMode(CropImageView.CropMode.RATIO_9_16);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    };

    /**
     * Save Crop result to local
     */
    private void SaveCrop() {
        try {
            // onPreExecute and onPostExecute run on the UI thread, so the progress indicator and
            // the result intent are handled there. doInBackground does the bitmap work off the UI
            // thread.
            AsyncTask<Void, Void, String> asyncTask = new AsyncTask<Void, Void, String>() {
                String imagePath;

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    setProgress(true);
                    // Cleared so a failed save yields null instead of a path left from before.
                    imagePath = null;
                }

                @Override
                protected String doInBackground(Void... params) {

                    try {
                        Bitmap bitmap = cropImageView.getCroppedBitmap();
                        // The temp file name counts the images of imageArray and imageArrayRedo,
                        // so it is one that no undo or redo entry points to.
                        imagePath = AppUtils.saveTempImage(getActivity(), bitmap,
                                String.valueOf(LocalBaseActivity.imageArray.size() + LocalBaseActivity.imageArrayRedo.size()));
                    } catch (Exception e) {
                        // On failure imagePath stays null and doInBackground returns null.
                        ErrorReporter.reportException(getActivity(), "cropped_", e);
                    }

                    return imagePath;

                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    setProgress(false);
                    final Intent intent = new Intent();
                    // The caller always gets RESULT_OK. On a failed save the "cropp_path" extra is
                    // null rather than a path.
                    intent.putExtra("cropp_path", result);

                    // With a network connection, the result is set and the activity closed only
                    // inside onAdsDismissed. Without one, both happen at once.
                    if (AppUtils.isNetworkAvailable(getActivity())) {
                        processDirectAd(getActivity(), new LocalBaseActivity.OnAdsListner() {
                            @Override
                            public void onAdsDismissed() {

                                setResult(RESULT_OK, intent);
                                finish();

                            }
                        }); //Show direct ad on this event
                    } else {
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                }
            };
            asyncTask.execute();
        } catch (Exception e) {
            // Catches errors raised while creating or starting the task. Errors inside
            // doInBackground are caught there instead.
            ErrorReporter.reportException(getActivity(), "cropped_", e);
        }
    }

    /**
     * Loads file_path asynchronously. The listener turns progress on when loading starts and off
     * in every end state. Only a successful load puts a bitmap into the crop view; failure or
     * cancellation leaves it empty without a message.
     */
    private void displayImage() {
        Log.e(TAG, "file_path:" + file_path);
        try {
            imageLoader.loadImage(file_path, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    setProgress(true);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    setProgress(false);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    cropImageView.setImageBitmap(loadedImage);
                    setProgress(false);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    setProgress(false);
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown synchronously by loadImage reach this block, which reports
            // them and shows the load-failure alert.
            ErrorReporter.reportException(getActivity(), TAG, e);
            setProgress(false);
            AlertHelper.showAlert(getActivity(), getString(R.string.Fail_to_load_image));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hides the progress indicator after any returning activity, whatever the request or
        // result code.
        setProgress(false);
    }

    @Override
    public void onBackPressed() {
        // Back returns RESULT_OK as well, so the caller can tell a back press from a saved crop
        // only by the "finish" value of "cropp_path".
        final Intent intent = new Intent();
        intent.putExtra("cropp_path", "finish");

        // Same ad gating as a completed save: with a network connection, finishing waits for
        // onAdsDismissed.
        if (AppUtils.isNetworkAvailable(getActivity())) {
            processDirectAd(getActivity(), new LocalBaseActivity.OnAdsListner() {
                @Override
                public void onAdsDismissed() {
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }); //Show direct ad on this event
        } else {
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
