/*
 * Shows the user's saved frames six to a page and starts the photo editing flow from a camera shot
 * or a gallery pick. GetImagesFromSdcard fills frameData, getImages moves the page, and
 * displayImages binds that page's slice to six tiles, tagging each with its FrameData and tinting
 * the next and previous controls through initNextPrevious. Tapping a tile opens
 * ImageViewsActivity, and its result reloads the list with state 2 so the page stays in range.
 * Camera and gallery results both leave a file in photoFile, which Crop_Image checks before
 * Start_Dashboard opens DashActivity and finishes this screen. When ads are not disabled, these
 * launches wait for processDirectAd to report the ad dismissed. A separate path copies bundled
 * practice assets and unzips them in two chained background tasks.
 */
package com.pelvavex.photosuit;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.objects.FrameData;
import com.android.progressview.AVLoadingIndicatorView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pelvavex.photosuit.alert.AlertHelper;
import com.pelvavex.photosuit.network.ApiHelper;
import com.pelvavex.photosuit.util.AppConstants;
import com.pelvavex.photosuit.util.AppUtils;
import com.pelvavex.photosuit.util.UriPathResolver;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class MyWorksActivity extends LocalBaseActivity {

    private String TAG = getClass().getSimpleName();

    /**
     * Shows the camera-missing and picture-missing alerts.
     */
    private AlertHelper alert = new AlertHelper();

    /**
     * Built on the main thread with the activity, so Runnables posted to it run on that thread
     * after the current message, which is after onCreate and initTab have returned.
     */
    private Handler handler = new Handler();

    private Button btn_letsStart;
    private ImageView img_next, img_previous;
    /**
     * ll_imgNoMedia holds the empty-list message; checkImageStatus switches it.
     */
    private FrameLayout frm_next, frm_previous, ll_imgNoMedia;

    /**
     * Tile n shows frameData index page * count + n - 1 and carries that FrameData as its tag. Its
     * tag is null while the slot is empty.
     */
    private ImageView image01, image02, image03, image04, image05, image06;

    /**
     * Spinner n belongs to tile n and is shown only while the image loader is fetching that tile.
     */
    private AVLoadingIndicatorView progressBar01, progressBar02, progressBar03, progressBar04, progressBar05, progressBar06;

    /**
     * The full list of saved frames. Pages are windows into it, and GetImagesFromSdcard clears and
     * refills it in place.
     */
    private ArrayList<FrameData> frameData = new ArrayList<>();
    private TextView imgNoMedia;

    View.OnClickListener imageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Without storage permission the dialog is opened and the tap ends there.
            // onRequestPermissionsResult has branches only for the gallery, camera and practice
            // codes, so after a grant the tile has to be tapped again.
            boolean permissionAsked = false;
            if (!canReadWritePermission()) {
                permissionAsked = true;
                openReadWritePermissionDialog(AppConstants.viewImagePermissionCode);
            }
            if (!permissionAsked) {
                // A null tag means an empty slot on a short last page. clearAllviews nulls every
                // tag and displayImages tags only filled slots.
                FrameData frame = (FrameData) v.getTag();
                if (frame != null) {
                    int start = 0;
                    // The tile's position is turned into an absolute list index. Example: page 2
                    // gives pageStart 12, so image04 passes 15 to showImageDetails.
                    int pageStart = page * count;
                    if (v == image01) {
                        start = pageStart;
                    } else if (v == image02) {
                        start = pageStart + 1;
                    } else if (v == image03) {
                        start = pageStart + 2;
                    } else if (v == image04) {
                        start = pageStart + 3;
                    } else if (v == image05) {
                        start = pageStart + 4;
                    } else if (v == image06) {
                        start = pageStart + 5;
                    }
                    showImageDetails(frame, start);
                } else {
                    Log.e(TAG, "No photo");
                }
            }
        }
    };

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == btn_letsStart) {
                onClickPickPhoto();
            }
        }
    };

    View.OnClickListener nxtPrevClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // total is 0 until displayImages has seen a non-empty list, and until then both
            // controls only log.
            if (total != 0) {
                if (v == frm_next) {
                    Log.e(TAG, "page number:" + total / count);
                    // total / count is the index of the last page when total is not a multiple of
                    // count. With 13 frames that is 2, and a tap there only greys next.
                    if (page == (total / count)) {
                        disableNext();
                        processAd();
                        rotateAd();
                    } else {
                        int start = (page + 1) * count;
                        // Catches the last page when total is a multiple of count. With 12 frames,
                        // 12 / 6 is 2, but from page 1 the next start is 12, which equals the list
                        // size, so no page 2 exists.
                        if (frameData.size() == start) {
                            disableNext();
                            processAd();
                            rotateAd();
                        } else {
                            if (total % count == 0) {
                                disableNext();
                            } else {
                                enableNext();
                            }
                            enableNext();
                            enablePrevious();

                            // getImages(1) advances page and redraws. Inside it, initNextPrevious
                            // sets next's final tint for the new page.
                            getImages(1);
                            processAd();
                            rotateAd();
                        }
                    }
                } else if (v == frm_previous) {
                    // Page 0 has nothing before it, so the tap only re-greys previous.
                    if (page == 0) {
                        disablePrevious();
                        processAd();
                        rotateAd();
                    } else {
                        // Any page after 0 leaves a page after the one being moved back to, so
                        // both controls get the enabled tint before stepping back.
                        enableNext();
                        enablePrevious();
                        getImages(-1);
                        processAd();
                        rotateAd();
                    }
                }
            } else {
                Log.e(TAG, "total page is " + total);
            }
        }
    };
    /**
     * Page size. It must match the six tiles, since displayImages fills exactly slots start to
     * start + 5.
     */
    private int count = 6;
    /**
     * Zero-based index of the page on screen, changed only by getImages.
     */
    private int page = 0;
    /**
     * Last non-zero frame count seen by displayImages. An empty list leaves the old value in
     * place.
     */
    private int total = 0;

    boolean isStartApp = false;

    /**
     * Base name under AppConstants.systemFilesPath for both the practice folder and its zip file.
     */
    private String filename = "practice";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallary);
        initImageLoader();
        initTab();
        if(!AppUtils.isAdViewDisabled(getActivity())){
            startLoadAdd(R.id.adLayout);
        }
    }

    /**
     * Wires the tiles and controls, hides every spinner and the empty-state view, then posts the
     * first load.
     */
    private void initTab() {
        imgNoMedia = (TextView) findViewById(R.id.imgNoMedia);
        imgNoMedia.setTextColor(getResources().getColor(R.color.colorAccent));
        ll_imgNoMedia = (FrameLayout) findViewById(R.id.ll_imgNoMedia);
        ll_imgNoMedia.setBackgroundResource(R.drawable.bg_white);
        ll_imgNoMedia.setVisibility(View.GONE);

        btn_letsStart = (Button) findViewById(R.id.btn_letsStart);
        btn_letsStart.setOnClickListener(mOnClickListener);

        img_next = (ImageView) findViewById(R.id.img_next);
        frm_next = (FrameLayout) findViewById(R.id.frm_next);
        frm_next.setOnClickListener(nxtPrevClickListener);
        img_previous = (ImageView) findViewById(R.id.img_previous);
        frm_previous = (FrameLayout) findViewById(R.id.frm_previous);
        frm_previous.setOnClickListener(nxtPrevClickListener);

        image01 = (ImageView) findViewById(R.id.image01);
        image01.setOnClickListener(imageClickListener);
        image02 = (ImageView) findViewById(R.id.image02);
        image02.setOnClickListener(imageClickListener);
        image03 = (ImageView) findViewById(R.id.image03);
        image03.setOnClickListener(imageClickListener);
        image04 = (ImageView) findViewById(R.id.image04);
        image04.setOnClickListener(imageClickListener);
        image05 = (ImageView) findViewById(R.id.image05);
        image05.setOnClickListener(imageClickListener);
        image06 = (ImageView) findViewById(R.id.image06);
        image06.setOnClickListener(imageClickListener);

        progressBar01 = (AVLoadingIndicatorView) findViewById(R.id.progressBar01);
        progressBar01.setIndicatorStroke(5);
        progressBar01.setVisibility(View.GONE);

        progressBar02 = (AVLoadingIndicatorView) findViewById(R.id.progressBar02);
        progressBar02.setIndicatorStroke(5);
        progressBar02.setVisibility(View.GONE);

        progressBar03 = (AVLoadingIndicatorView) findViewById(R.id.progressBar03);
        progressBar03.setIndicatorStroke(5);
        progressBar03.setVisibility(View.GONE);

        progressBar04 = (AVLoadingIndicatorView) findViewById(R.id.progressBar04);
        progressBar04.setIndicatorStroke(5);
        progressBar04.setVisibility(View.GONE);

        progressBar05 = (AVLoadingIndicatorView) findViewById(R.id.progressBar05);
        progressBar05.setIndicatorStroke(5);
        progressBar05.setVisibility(View.GONE);

        progressBar06 = (AVLoadingIndicatorView) findViewById(R.id.progressBar06);
        progressBar06.setIndicatorStroke(5);
        progressBar06.setVisibility(View.GONE);

        // Gives both controls the enabled tint. initNextPrevious and checkImageStatus grey them
        // once the list is known.
        updateColorTheme();
        // -2 matches no branch in getImages, so the first load keeps page at its starting 0.
        GetImagesFromSdcard(-2);
    }

    /**
     * Uses the same tint as enableNext and enablePrevious.
     */
    public void updateColorTheme() {
        try {
            int color = Color.parseColor("#212121");
            img_next.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            img_previous.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads frameData on the main thread through handler. state goes to getImages: -2 at
     * start-up and 2 after the image viewer returns. Without permission the list stays empty, the
     * tiles are not redrawn and only the empty-state view is updated.
     */
    public void GetImagesFromSdcard(final int state) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Clearing first keeps repeated reloads from adding the same frames twice.
                frameData.clear();
                if ((canReadWritePermission())) {
                    frameData.addAll(AppUtils.getSavedFrames());
                    getImages(state);
                }
                checkImageStatus();
            }
        });
    }


    /**
     * An empty list shows the no-media view and greys both controls. A non-empty one hides the
     * view. The visibility checks skip redundant updates.
     */
    private void checkImageStatus() {
        if(frameData!=null){
            if(frameData.isEmpty()){
                if(ll_imgNoMedia.getVisibility()==View.GONE){
                    ll_imgNoMedia.setVisibility(View.VISIBLE);
                }
                disablePrevious();
                disableNext();
            }else{
                if(ll_imgNoMedia.getVisibility()==View.VISIBLE){
                    ll_imgNoMedia.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * The frame travels as Gson JSON, with start and total as Strings. Request code 555 brings
     * control back to onActivityResult, which reloads with state 2 so a shorter list cannot leave
     * the page past its end. Any exception is printed and the viewer is not opened.
     */
    private void showImageDetails(final FrameData frame, final int startPosition) {
        try {
            Gson gson = new Gson();
            final String frameJson = gson.toJson(frame);
            Log.e(TAG, "FrameCategory::" + frameJson);
            final Intent intent = new Intent(MyWorksActivity.this, ImageViewsActivity.class);
            intent.putExtra("start", String.valueOf(startPosition));
            intent.putExtra("total", "" + total);
            intent.putExtra("FrameCategory", frameJson);

            if(!AppUtils.isAdViewDisabled(getActivity())){
                processDirectAd(getActivity(), new OnAdsListner() {
                    @Override
                    public void onAdsDismissed() {
                        startActivityForResult(intent, 555);
                    }
                });
            }else{
                startActivityForResult(intent, 555);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A total of exactly 6 fills one page, so there is no next page. The last page is the one
     * that reaches total: with 13 frames page 2, with 12 page 1. Page 0 never has a previous one.
     */
    private void initNextPrevious() {
        if (total == 6) {
            disableNext();
        } else {
            // The check below undoes this on the last page. Example: with 13 frames, page 1 gives
            // 12 >= 13, false, so next stays enabled. Previous is never enabled here; the click
            // listener does that.
            enableNext();
        }
        if ((page + 1) * count >= total) {
            disableNext();
        }
        if (page == 0) {
            disablePrevious();
        }
    }

    /**
     * Only the tint changes. Taps still reach nxtPrevClickListener, which relies on its own page
     * checks.
     */
    private void disableNext() {
        int color = Color.parseColor("#c6c6c6");
        img_next.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }

    private void enableNext() {
        int color = Color.parseColor("#212121");
        img_next.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }

    private void disablePrevious() {
        int color = Color.parseColor("#c6c6c6");
        img_previous.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }

    private void enablePrevious() {
        int color = Color.parseColor("#212121");
        img_previous.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }

    /**
     * state picks the page move: 1 is next, -1 is previous and 0 goes back to the first page. 2
     * keeps the page but steps back to the last page when it now starts past the end of the list.
     * Any other value, such as the -2 used at start-up, keeps the current page. Slots are always
     * cleared first so a short last page shows no leftovers.
     */
    public void getImages(int state) {
        try {
            clearAllviews();
            if (state == 1) {
                page++;
            } else if (state == -1) {
                page--;
            } else if (state == 0) {
                page = 0;
            } else if (state == 2) {
                if (frameData.size() > 0) {
                    // Example: the list drops to 12 while page is 2, so start 12 is not below 12.
                    // page becomes 11 / 6 + 1 = 2, and the previous click moves it to 1.
                    int start = page * count;
                    Log.e(TAG, "frameData.size():" + frameData.size());
                    Log.e(TAG, "start:" + start);
                    if (frameData.size() > start) {
                        Log.e(TAG, "No Need previous click");
                    } else {
                        Log.e(TAG, "Need previous click");
                        // The page is set one past the new last page, and performClick runs the
                        // previous listener, which itself calls getImages(-1). displayImages
                        // below then runs again for the page that call settled on.
                        page = (frameData.size() - 1) / count + 1;
                        // The listener needs total != 0 and page != 0. page is at least 1 here and
                        // total was set by an earlier display, so its previous branch runs.
                        frm_previous.performClick();
                    }
                }
            }
            displayImages();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onClickPickPhoto() {
        // The dialog fills the window over a transparent background. Its views are set up only
        // when getWindow is not null, and otherwise nothing is shown.
        final Dialog dialog = new Dialog(AppUtils.getDialogTheme(getActivity()));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);
            dialog.getWindow().setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);

            View dialogView = getLayoutInflater().inflate(
                    R.layout.dialog_upload_photo, null);
            TextView tvTitleText = (TextView) dialogView.findViewById(R.id.tvTitleText);
            tvTitleText.setTypeface(AppUtils.getMediumTypeface(getActivity()));
            ImageView ivCloseDialog = (ImageView) dialogView
                    .findViewById(R.id.iv_close_dialog);
            LinearLayout llSelectCamera = (LinearLayout) dialogView
                    .findViewById(R.id.ll_select_from_camera);
            LinearLayout llSelectGallery = (LinearLayout) dialogView
                    .findViewById(R.id.ll_select_from_gallery);

            TextView tvCamera = (TextView) dialogView
                    .findViewById(R.id.tvcamera);
            TextView tvGallery = (TextView) dialogView
                    .findViewById(R.id.tvgallery);
            tvCamera.setTypeface(AppUtils.getRegularTypeface(getActivity()));
            tvGallery.setTypeface(AppUtils.getRegularTypeface(getActivity()));

            dialog.setContentView(dialogView);
            dialog.show();
            ivCloseDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            llSelectGallery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each choice dismisses the dialog before starting its flow, so the picker or
                    // camera opens over this screen rather than over the dialog.
                    dialog.dismiss();
                    OnClickGallery();
                }
            });
            llSelectCamera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // On devices without a camera an alert replaces the capture.
                    if (!AppUtils.hasCameraFeature(getActivity())) {
                        alert.showAlert(getActivity(), getString(R.string.camera_not_found));
                    } else
                        OnClickCamera();
                }
            });
        }
    }

    /**
     * The firstTimeHelp1 preference, true by default, forces one copy on first use. After that a
     * copy runs only when the extracted folder is missing. COPYAZIP returns before its background
     * work ends, so the flag is saved while the copy is still running.
     */
    private void OnClickPractice() {
        if (!canReadWritePermission()) {
            openReadWritePermissionDialog(AppConstants.practicePermissionCode);
        } else {
            try {
                if (AppUtils.getBoolean(getActivity(), "firstTimeHelp1", true)) {
                    COPYAZIP();
                    AppUtils.saveBoolean(getActivity(), "firstTimeHelp1", false);
                } else {
                    File file = new File(AppConstants.systemFilesPath + filename);
                    if (!file.exists()) {
                        COPYAZIP();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void OnClickCamera() {
        // Without permission the dialog is opened, and onRequestPermissionsResult calls this again
        // after the grant.
        if (!canReadWritePermission()) {
            openReadWritePermissionDialog(AppConstants.cameraPermissionCode);
        } else {
            try {
                Image_From_Camera();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void Image_From_Camera() {
        try {
            // Progress stays visible until onActivityResult clears it. The picture goes to the
            // file from createPhotoFile, kept in the photoFile field.
            setProgress(true);
            final Intent i = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            i.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            i.putExtra("android.intent.extra.finishOnCompletion", true);
            // photoFile is assigned before the launch, because onActivityResult reads it when code
            // 191 comes back.
            photoFile = AppUtils.createPhotoFile();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Log.e(TAG, "SDK >= N 24");
                i.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", photoFile));
            } else {
                Log.e(TAG, "SDK: " + Build.VERSION.SDK_INT);
                i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            }

            // With ads enabled, the capture starts only from the ad-dismissed callback.
            if(!AppUtils.isAdViewDisabled(getActivity())){
                processDirectAd(getActivity(), new OnAdsListner() {
                    @Override
                    public void onAdsDismissed() {
                        startActivityForResult(i, 191);
                    }
                });
            }else{
                startActivityForResult(i, 191);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void OnClickGallery() {
        // Same permission pattern as OnClickCamera, resumed by the gallery branch of
        // onRequestPermissionsResult.
        if (!canReadWritePermission()) {
            openReadWritePermissionDialog(AppConstants.galleryPermissionCode);
        } else {
            try {
                Image_From_Gallery();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == AppConstants.galleryPermissionCode) {
            if (canReadWritePermission()) {
                OnClickGallery();
            }
        } else if (requestCode == AppConstants.cameraPermissionCode) {
            if (canReadWritePermission()) {
                OnClickCamera();
            }
        } else if (requestCode == AppConstants.practicePermissionCode) {
            if (canReadWritePermission()) {
                OnClickPractice();
            }
        }
    }

    public void Image_From_Gallery() {
        try {
            setProgress(true);
            final Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            if(!AppUtils.isAdViewDisabled(getActivity())){
                processDirectAd(getActivity(), new OnAdsListner() {
                    @Override
                    public void onAdsDismissed() {
                        startActivityForResult(intent,
                        292);
                    }
                });
            }
            else
            {
                startActivityForResult(intent,
                292);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shared between the capture or pick and its result. onActivityResult sets or clears it, and
     * Crop_Image reads it.
     */
    File photoFile;

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Clears the progress set by Image_From_Camera or Image_From_Gallery for every result,
        // cancelled ones included.
        setProgress(false);
        try {
            // 9824 is the DashActivity result. RESULT_OK finishes this activity, and any other
            // result plays the ad hooks.
            if (requestCode == 9824) {
                if (resultCode == RESULT_OK) {
                    getActivity().finish();
                    return;
                }
                processAd();
                rotateAd();
            } else if (requestCode == 555) {
                // The viewer may have removed frames, so the list is reloaded and state 2 moves
                // the page back inside it.
                GetImagesFromSdcard(2);
            } else if (requestCode == 191
                    ) {
                if (resultCode == RESULT_OK) {
                    // The camera writes to photoFile, which was passed as EXTRA_OUTPUT. The returned
                    // data URI is used only when that file is missing, so photoFile must stay set
                    // until this result arrives.
                    if ((photoFile == null) || !(photoFile.exists())) {
                        if ((data != null) && (data.getData() != null)) {
                            Uri pickedUri = data.getData();
                            Log.e(TAG, "photoFile Temp : " + pickedUri.getPath());
                            // UriPathResolver turns the returned URI into a file path. A null or
                            // empty path leaves photoFile as it was.
                            String selectedImagePath = UriPathResolver.getPath(getActivity(), pickedUri);
                            if ((selectedImagePath != null)
                                    && (selectedImagePath.length() != 0
                            )) {
                                photoFile = new File(selectedImagePath);
                                Log.e(TAG, "photoFile : " + photoFile.getAbsolutePath());
                            }
                        }
                    }

                    // Runs for every RESULT_OK capture. Crop_Image shows the alert when no file
                    // was found.
                    Crop_Image();
                }
            } else if (requestCode == 292) {
                if (resultCode == RESULT_OK) {
                    // A URI that yields no path clears photoFile, so Crop_Image shows the
                    // missing-picture alert.
                    if ((data != null) && (data.getData() != null)) {
                        Uri pickedUri = data.getData();
                        Log.e(TAG, "pickedUri : " + pickedUri.getPath());
                        String selectedImagePath = UriPathResolver.getPath(getActivity(), pickedUri);
                        if ((selectedImagePath != null) && (selectedImagePath.length() != 0)
                        ) {
                            Log.e(TAG, "selectedImagePath : " + selectedImagePath);
                            photoFile = new File(selectedImagePath);
                            Log.e(TAG, "photoFile : " + photoFile.getAbsolutePath());
                        } else {
                            photoFile = null;
                        }
                    }
                    Crop_Image();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Continues only when photoFile points at an existing file. Otherwise the missing-picture alert
     * is shown.
     */
    public void Crop_Image() {
        if ((photoFile == null)
                || !photoFile.exists()) {
            alert.showAlert(getActivity(), getString(R.string.Picture_not_exist_in_memory_card));
        } else {
            String selectedImagePath = photoFile.getAbsolutePath();
            Log.e(TAG, "file_path::" + selectedImagePath);
            Start_Dashboard(selectedImagePath);
        }
    }

    /**
     * Sends the file path as the image_uri extra. finish() follows startActivityForResult, with or
     * without the ad, so this screen closes as the editor opens.
     */
    private void Start_Dashboard(String imagePath) {
        if ((imagePath == null) || (imagePath.length() == 0)
                ) {
            alert.showAlert(getActivity(), getString(R.string.Picture_not_exist_in_memory_card));
        } else {
            Log.e(TAG, "cropp_path::" + imagePath);
            // Set here and not read anywhere in this activity.
            isStartApp = true;
                final Intent intent = new Intent(getActivity(), DashActivity.class);
                intent.putExtra("image_uri", imagePath);
                if(!AppUtils.isAdViewDisabled(getActivity())){
                    processDirectAd(getActivity(), new OnAdsListner() {
                        @Override
                        public void onAdsDismissed() {
                            startActivityForResult(intent, 9824);
                            finish();
                        }
                    });
                }else{
                    startActivityForResult(intent, 9824);
                    finish();
                }

        }
    }

    private void displayImages() {
        // The local total shadows the field. The field is updated only for a non-empty list,
        // before initNextPrevious reads it.
        int total = frameData.size();
        if (total > 0) {
            this.total = total;
            Log.e(TAG, "total images :" + this.total);
            // Slot n is filled only when the list has an index start + n - 1. Example: 14 frames
            // on page 2 give start 12, so tiles 1 and 2 load and tiles 3 to 6 keep the transparent
            // image from clearAllviews.
            final int start = page * count;
            initNextPrevious();
            if (frameData.size() > start) {
                image01.setTag(frameData.get(start));
                // start is final so the listener can read it. On failure the spinner hides and the
                // same URL is loaded once more without a listener, so a second failure neither
                // loops nor shows a spinner. Slots 2 to 6 repeat this.
                imageLoader.displayImage(ApiHelper.getFrameUrl(frameData.get(start)), image01, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        progressStatus01(true);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        progressStatus01(false);
                        imageLoader.displayImage(ApiHelper.getFrameUrl(frameData.get(start)), image01);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        progressStatus01(false);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        progressStatus01(false);
                    }
                });
            }
            if (frameData.size() > start + 1) {
                image02.setTag(frameData.get(start + 1));
                imageLoader.displayImage(ApiHelper.getFrameUrl(frameData.get(start + 1)), image02, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        progressStatus02(true);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        progressStatus02(false);
                        imageLoader.displayImage(ApiHelper.getFrameUrl(frameData.get(start + 1)), image02);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        progressStatus02(false);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        progressStatus02(false);
                    }
                });
            }
            if (frameData.size() > start + 2) {
                image03.setTag(frameData.get(start + 2));
                imageLoader.displayImage(ApiHelper.getFrameUrl(frameData.get(start + 2)), image03, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        progressStatus03(true);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        progressStatus03(false);
                        imageLoader.displayImage(ApiHelper.getFrameUrl(frameData.get(start + 2)), image03);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        progressStatus03(false);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        progressStatus03(false);
                    }
                });
            }
            if (frameData.size() > start + 3) {
                image04.setTag(frameData.get(start + 3));
                imageLoader.displayImage(ApiHelper.getFrameUrl(frameData.get(start + 3)), image04, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        progressStatus04(true);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        progressStatus04(false);
                        imageLoader.displayImage(ApiHelper.getFrameUrl(frameData.get(start + 3)), image04);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        progressStatus04(false);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        progressStatus04(false);
                    }
                });
            }
            if (frameData.size() > start + 4) {
                image05.setTag(frameData.get(start + 4));
                imageLoader.displayImage(ApiHelper.getFrameUrl(frameData.get(start + 4)), image05, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        progressStatus05(true);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        progressStatus05(false);
                        imageLoader.displayImage(ApiHelper.getFrameUrl(frameData.get(start + 4)), image05);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        progressStatus05(false);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        progressStatus05(false);
                    }
                });
            }
            // The sixth slot holds index start + 5, the last on the page while count is 6.
            if (frameData.size() > start + 5) {
                image06.setTag(frameData.get(start + 5));
                imageLoader.displayImage(ApiHelper.getFrameUrl(frameData.get(start + 5)), image06, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        progressStatus06(true);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        progressStatus06(false);
                        imageLoader.displayImage(ApiHelper.getFrameUrl(frameData.get(start + 5)), image06);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        progressStatus06(false);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        progressStatus06(false);
                    }
                });
            }
        }
    }

    @Override
    public void onDestroy() {
        clearAdView(true);
        clearAllviews();
        destroyAllViews();
        super.onDestroy();
    }

    /**
     * Each of the three clearing passes has its own try, so a failure in one still lets the later
     * passes run. setImageResource(0) removes the image without loading a resource.
     */
    public void destroyAllViews() {
        try {
            image01.setImageBitmap(null);
            image02.setImageBitmap(null);
            image03.setImageBitmap(null);
            image04.setImageBitmap(null);
            image05.setImageBitmap(null);
            image06.setImageBitmap(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            image01.setImageResource(0);
            image02.setImageResource(0);
            image03.setImageResource(0);
            image04.setImageResource(0);
            image05.setImageResource(0);
            image06.setImageResource(0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            image01.setImageDrawable(null);
            image02.setImageDrawable(null);
            image03.setImageDrawable(null);
            image04.setImageDrawable(null);
            image05.setImageDrawable(null);
            image06.setImageDrawable(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The null checks let this run even before initTab has assigned the views. cancelDisplayTask
     * stops pending loads, so a late result for an old page cannot land on a reused tile. Nulling
     * the tag makes imageClickListener ignore empty slots.
     */
    private void clearAllviews() {
        try {
            if (image01 != null) {
                image01.invalidate();
                image01.setImageBitmap(null);
                image01.setImageResource(R.drawable.transperent_full);
                image01.setTag(null);
                imageLoader.cancelDisplayTask(image01);
            }
            if (image02 != null) {
                image02.invalidate();
                image02.setImageBitmap(null);
                image02.setImageResource(R.drawable.transperent_full);
                image02.setTag(null);
                imageLoader.cancelDisplayTask(image02);
            }
            if (image03 != null) {
                image03.invalidate();
                image03.setImageBitmap(null);
                image03.setImageResource(R.drawable.transperent_full);
                image03.setTag(null);
                imageLoader.cancelDisplayTask(image03);
            }
            if (image04 != null) {
                image04.invalidate();
                image04.setImageBitmap(null);
                image04.setImageResource(R.drawable.transperent_full);
                image04.setTag(null);
                imageLoader.cancelDisplayTask(image04);
            }
            if (image05 != null) {
                image05.invalidate();
                image05.setImageBitmap(null);
                image05.setImageResource(R.drawable.transperent_full);
                image05.setTag(null);
                imageLoader.cancelDisplayTask(image05);
            }
            if (image06 != null) {
                image06.invalidate();
                image06.setImageBitmap(null);
                image06.setImageResource(R.drawable.transperent_full);
                image06.setTag(null);
                imageLoader.cancelDisplayTask(image06);
            }
            if (progressBar01 != null) {
                progressStatus01(false);
            }
            if (progressBar02 != null) {
                progressStatus02(false);
            }
            if (progressBar03 != null) {
                progressStatus03(false);
            }
            if (progressBar04 != null) {
                progressStatus04(false);
            }
            if (progressBar05 != null) {
                progressStatus05(false);
            }
            if (progressBar06 != null) {
                progressStatus06(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows or hides spinner 1. progressStatus02 to 06 do the same for their own tiles.
     */
    public void progressStatus01(boolean showProgress) {
        if (showProgress) {
            progressBar01.setVisibility(View.VISIBLE);
        } else {
            progressBar01.setVisibility(View.GONE);
        }
    }

    public void progressStatus02(boolean showProgress) {
        if (showProgress) {
            progressBar02.setVisibility(View.VISIBLE);
        } else {
            progressBar02.setVisibility(View.GONE);
        }
    }

    public void progressStatus03(boolean showProgress) {
        if (showProgress) {
            progressBar03.setVisibility(View.VISIBLE);
        } else {
            progressBar03.setVisibility(View.GONE);
        }
    }

    public void progressStatus04(boolean showProgress) {
        if (showProgress) {
            progressBar04.setVisibility(View.VISIBLE);
        } else {
            progressBar04.setVisibility(View.GONE);
        }
    }

    public void progressStatus05(boolean showProgress) {
        if (showProgress) {
            progressBar05.setVisibility(View.VISIBLE);
        } else {
            progressBar05.setVisibility(View.GONE);
        }
    }

    public void progressStatus06(boolean showProgress) {
        if (showProgress) {
            progressBar06.setVisibility(View.VISIBLE);
        } else {
            progressBar06.setVisibility(View.GONE);
        }
    }


    /**
     * Two chained AsyncTasks. This one shows progress, sets the zip and folder paths and creates
     * the folder on the main thread, then copies assets in the background. Its onPostExecute
     * starts extractZIP, whose onPostExecute hides progress. Extraction reads the zip at
     * systemFilesPath + filename + ".zip", so it succeeds only if an asset with that name was
     * copied.
     */
    private void COPYAZIP() {
        new AsyncTask<Void, String, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setProgress(true);
                frameRootFolder = AppConstants.systemFilesPath + filename;
                UnZiproot = AppConstants.systemFilesPath + filename;
                Ziproot = AppConstants.systemFilesPath + filename + ".zip";
                frameRootDir = new File(frameRootFolder);
                if (!frameRootDir.exists()) {
                    frameRootDir.mkdirs();
                }
            }

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    CopyAssets();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                extractZIP();
            }

            @Override
            protected void onProgressUpdate(String... values) {
                super.onProgressUpdate(values);
            }
        }.execute();
    }

    /**
     * Copies every file in the practice asset folder flat into systemFilesPath under its own name.
     * Each file has its own try, so a failed file is logged and the loop goes on.
     */
    private void CopyAssets() {
        AssetManager assetManager = getAssets();
        String[] files = null;
        try {
            files = assetManager.list("practice");
        } catch (IOException e) {
            Log.e("tag", e.getMessage());
        }
        for (String name : files) {
            System.out.println("File name => " + name);
            InputStream in;
            OutputStream out;
            try {
                in = assetManager.open("practice/" + name);
                Log.e(TAG, "assets Path : practice/" + name);
                out = new FileOutputStream(AppConstants.systemFilesPath + name);
                Log.e(TAG, "Storage Path: " + AppConstants.systemFilesPath + name);
                copyFile(in, out);
                in.close();
                out.flush();
                out.close();
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }
    }

    /**
     * Copies in 1 KB chunks until read returns -1. Neither stream is closed here; CopyAssets
     * closes both.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Needs Ziproot and UnZiproot, which COPYAZIP sets, so it has to run after COPYAZIP and not on
     * its own.
     */
    public void extractZIP() {
        new AsyncTask<Void, String, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    extractFolder(Ziproot, UnZiproot);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onProgressUpdate(String... values) {
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                setProgress(false);

                // Deletion is tried up to three ways, stopping once the file is gone: the plain
                // path, then the canonical path, then Context.deleteFile, which deletes a file of
                // that name in the app's private files directory.
                File zipFile = new File(Ziproot);
                zipFile.delete();
                if (zipFile.exists()) {
                    try {
                        zipFile.getCanonicalFile().delete();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (zipFile.exists()) {
                        getApplicationContext().deleteFile(zipFile.getName());
                    }
                }
                Log.e(TAG, "Copy Done");
            }
        }.execute();
    }

    /**
     * Set in COPYAZIP's onPreExecute and read by extractZIP. UnZiproot and frameRootFolder hold
     * the same folder path.
     */
    String UnZiproot;
    String Ziproot;
    private File frameRootDir;
    String frameRootFolder;

    /**
     * Any exception ends the whole extraction and is only logged; files written so far stay on
     * disk.
     */
    public void extractFolder(String zipFile, String extractFolder) {
        try {
            File f = new File(zipFile);
            ZipFile zipFilePack = new ZipFile(f);
            new File(extractFolder).mkdir();
            // Canonical paths resolve .. parts and links, so entries can be compared with the real
            // target folder.
            String basePath = new File(extractFolder).getCanonicalPath();
            Enumeration<? extends ZipEntry> zipFileEntries = zipFilePack.entries();
            while (zipFileEntries.hasMoreElements()) {
                ZipEntry entry = zipFileEntries.nextElement();
                String currentEntry = entry.getName();
                File destFile = new File(extractFolder, currentEntry);
                String destPath = destFile.getCanonicalPath();
                // An entry such as ../x that resolves outside the folder is skipped. Adding the
                // separator stops a sibling folder like practice2 from passing the prefix check
                // for practice.
                if (!destPath.equals(basePath) && !destPath.startsWith(basePath + File.separator)) {
                    Log.e(TAG, "Skipping entry outside extract folder: " + currentEntry);
                    continue;
                }
                // Parents are created first, so a file entry can be written without a directory
                // entry before it. A directory entry creates only its parent, and the directory
                // itself appears once a file inside it is written.
                destFile.getParentFile().mkdirs();
                if (!entry.isDirectory()) {
                    BufferedInputStream bufferIS = new BufferedInputStream(zipFilePack.getInputStream(entry));
                    int currentByte;
                    byte data[] = new byte[2048];
                    FileOutputStream fileOS = new FileOutputStream(destFile);
                    BufferedOutputStream bufferOS = new BufferedOutputStream(fileOS, 2048);
                    // Copies the entry through 2 KB buffers until read returns -1.
                    while ((currentByte = bufferIS.read(data, 0, 2048)) != -1) {
                        bufferOS.write(data, 0, currentByte);
                    }
                    bufferOS.flush();
                    bufferOS.close();
                    bufferIS.close();
                }
            }
            zipFilePack.close();
        } catch (Exception e) {
            Log.e(TAG, "ERROR: " + e.getMessage());
        }
    }

    @Override
    public void onBackPressed() {
        processAd();
        rotateAd();
        if(!AppUtils.isAdViewDisabled(getActivity())){
            processDirectAd(getActivity(), new OnAdsListner() {
                @Override
                public void onAdsDismissed() {
                    getActivity().finish();
                }
            });
        }else{
            getActivity().finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
