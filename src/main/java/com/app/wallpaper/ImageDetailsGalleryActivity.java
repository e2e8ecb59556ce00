/*
 * Shows the saved wallpaper images full screen, one at a time, with previous/next paging and
 * buttons to delete or pick, share, and set as wallpaper. onCreate reads a starting index and an
 * optional JSON photo from the intent extras. loadImages then refills the images list on the
 * handler, showCurrent takes images[position], and loadPhoto displays it through the image loader,
 * enabling the action buttons only once the load completes. position and total are shared by
 * navigation, deletion and the load callback, which dims each arrow at its end of the list. When
 * isHandleImage is set, the screen works as a picker and hands the chosen file path back to the
 * caller through returnResult.
 */
package com.app.wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.objects.ImageData;
import com.android.objects.MyQueue;
import com.google.gson.Gson;
import com.pelvavex.photosuit.LocalBaseActivity;
import com.pelvavex.photosuit.R;
import com.pelvavex.photosuit.network.ApiHelper;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.pelvavex.photosuit.alert.AlertHelper;
import com.pelvavex.photosuit.download.DownloadCallback;
import com.pelvavex.photosuit.download.DownloadImageTask;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pelvavex.photosuit.util.AppConstants;
import com.pelvavex.photosuit.util.AppUtils;
import com.pelvavex.photosuit.util.ShareHelper;

import uk.co.senab.photoview.PhotoViewAttacher;

import java.io.File;
import java.util.ArrayList;

public class ImageDetailsGalleryActivity extends LocalBaseActivity {
    /**
     * The task started most recently by startDownload; each new download replaces it.
     */
    DownloadImageTask downloadTask;
    LinearLayout downloadLayout;
    private FrameLayout previousLayout;
    private FrameLayout nextLayout;
    protected LinearLayout dashboardLayout;
    LinearLayout shareLayout;
    LinearLayout wallpaperLayout;
    private ImageView fullPhotoView;
    private PhotoViewAttacher photoViewAttacher;
    private TextView downloadText;
    private ImageView shareIcon;
    private ImageView downloadIcon;
    private ImageView wallpaperIcon;
    private ImageView previousIcon;
    private ImageView nextIcon;
    private TextView titleText;
    /**
     * Zero-based index into images of the photo on screen. showNext and showPrevious keep it
     * within 0..total-1.
     */
    private int position;
    /**
     * The item on screen. It is set from the "Category" extra or by showCurrent from images, and
     * the action buttons do nothing while it is null.
     */
    ImageData photo;
    /**
     * Starts from the "total" extra, but each loadImages run with permission overwrites it with
     * the size of the refilled list.
     */
    private int total;
    private AlertHelper messageDialog;
    private boolean imageLoaded;
    /**
     * Image height passed to ApiHelper.getWallpaperUrl when building each photo's URL; onCreate
     * computes it once.
     */
    private int requiredHeight;
    private ArrayList<ImageData> images;
    /**
     * Created in the constructor, so it is bound to the thread that builds the activity. Runnables
     * posted to it run after onCreate returns, in the order they were posted.
     */
    Handler handler;
    /**
     * Picker mode, read from the "isHandleimage" extra. It switches the download button to "done"
     * and makes successful actions return a path to the caller.
     */
    boolean isHandleImage;
    String pickAction;
    private String tag;

    /**
     * Sets defaults before onCreate runs. position and total start at 0 until the extras or
     * loadImages replace them.
     */
    public ImageDetailsGalleryActivity() {
        this.tag = getClass().getSimpleName();
        this.messageDialog = new AlertHelper();
        this.position = 0;
        this.total = 0;
        this.imageLoaded = false;
        this.images = new ArrayList<>();
        this.handler = new Handler();
        this.isHandleImage = false;
        this.pickAction = Intent.ACTION_PICK;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar so the image gets the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_image_details_gallery);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("start")) {
                // "start" and "total" arrive as strings and are parsed with Integer.parseInt, so a
                // non-numeric value throws NumberFormatException inside onCreate.
                this.position = Integer.parseInt(extras.getString("start"));
            }
            if (extras.containsKey("total")) {
                this.total = Integer.parseInt(extras.getString("total"));
            }
            if (extras.containsKey("Category")) {
                String photoDetails = extras.getString("Category");
                Log.e(this.tag, "Category Image Deatails::" + photoDetails);
                // Gson turns the "Category" JSON into an ImageData; when it is present, that photo
                // is shown directly instead of one taken from the list.
                this.photo = new Gson().fromJson(photoDetails, ImageData.class);
            }
            if (extras.containsKey("isHandleimage")) {
                this.isHandleImage = extras.getBoolean("isHandleimage", false);
            }
        }
        initImageLoader();
        this.dashboardLayout = (LinearLayout) findViewById(R.id.lay_dashboard);
        initImageLoader();
        // Only posts the refill. Type 0 skips every deletion branch, so the runnable just fills
        // images and sets total.
        loadImages(0);
        this.requiredHeight = ShareHelper.getRequiredHeight(getActivity());
        this.titleText = (TextView) findViewById(R.id.tv_title);
        this.titleText.setText(R.string.title_downloaded);
        this.downloadText = (TextView) findViewById(R.id.txtDownload);
        this.nextIcon = (ImageView) findViewById(R.id.img_next);
        this.nextLayout = (FrameLayout) findViewById(R.id.frm_next);
        this.nextLayout.setOnClickListener(this.navigationClickListener);
        this.previousIcon = (ImageView) findViewById(R.id.img_previous);
        this.previousLayout = (FrameLayout) findViewById(R.id.frm_previous);
        this.previousLayout.setOnClickListener(this.navigationClickListener);
        this.shareIcon = (ImageView) findViewById(R.id.imgShare);
        this.shareLayout = (LinearLayout) findViewById(R.id.frmShare);
        this.shareLayout.setOnClickListener(this.actionClickListener);
        this.downloadIcon = (ImageView) findViewById(R.id.imgDownload);
        this.downloadLayout = (LinearLayout) findViewById(R.id.frmDownload);
        this.downloadLayout.setOnClickListener(this.actionClickListener);
        this.wallpaperIcon = (ImageView) findViewById(R.id.imgSetAsWallpaper);
        this.wallpaperLayout = (LinearLayout) findViewById(R.id.frmSetAsWallpaper);
        this.wallpaperLayout.setOnClickListener(this.actionClickListener);
        // In picker mode the download button becomes "done", and share and wallpaper are hidden
        // with INVISIBLE, which keeps their space in the layout.
        if (this.isHandleImage) {
            this.downloadIcon.setImageResource(R.drawable.ic_save);
            this.downloadText.setText(R.string.done);
            this.wallpaperLayout.setVisibility(View.INVISIBLE);
            this.shareLayout.setVisibility(View.INVISIBLE);
        } else {
            this.downloadIcon.setImageResource(R.drawable.btn_delete);
            this.downloadText.setText(R.string.delete);
        }
        this.fullPhotoView = (ImageView) findViewById(R.id.imgFullPhoto);
        // The attacher adds pinch zoom and panning to the image view, and FIT_CENTER shows the
        // whole image at first.
        this.photoViewAttacher = new PhotoViewAttacher(this.fullPhotoView);
        this.photoViewAttacher.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // All five icons start with this dark tint; the dim and enable helpers later switch only
        // the two arrows between it and a lighter tint.
        int fgColor = Color.parseColor("#212121");
        this.nextIcon.setColorFilter(fgColor, PorterDuff.Mode.MULTIPLY);
        this.previousIcon.setColorFilter(fgColor, PorterDuff.Mode.MULTIPLY);
        this.shareIcon.setColorFilter(fgColor, PorterDuff.Mode.MULTIPLY);
        this.downloadIcon.setColorFilter(fgColor, PorterDuff.Mode.MULTIPLY);
        this.wallpaperIcon.setColorFilter(fgColor, PorterDuff.Mode.MULTIPLY);
        // A photo from the extras is shown at once; otherwise the list entry at position is shown
        // after the posted refill, or an offline alert appears.
        if (this.photo != null) {
            loadPhoto();
        } else if (AppUtils.isNetworkAvailable(getActivity())) {
            // Posted after loadImages, so the list is filled when showCurrent reads it.
            this.handler.post(new Runnable() {
                @Override
                public final void run() {
                    ImageDetailsGalleryActivity.this.showCurrent();
                }
            });
        } else {
            this.messageDialog.showAlert(getActivity(), getString(R.string.connection_title), getString(R.string.connection_not_available));
        }
        if (AppUtils.isNetworkAvailable(getActivity())) {
            startLoadAdd(R.id.adLayout);
        }
    }

    public final void loadImages(final int type) {
        this.handler.post(new Runnable() {
            @Override
            public final void run() {
                // The list is cleared before the permission check, so without permission it stays
                // empty and total keeps its previous value.
                ImageDetailsGalleryActivity.this.images.clear();
                if (ImageDetailsGalleryActivity.this.canReadWritePermission()) {
                    ImageDetailsGalleryActivity.this.images.addAll(listImages());
                    ImageDetailsGalleryActivity.this.total = ImageDetailsGalleryActivity.this.images.size();
                    // After a deletion: move to a remaining image, or leave when none is left
                    if (type == 1) {
                        // Worked cases after deleting: 3 images at position 2 leave total 2,
                        // position equals total, so showPrevious moves to 1. Deleting the only
                        // image leaves 0 == 0 and total 0, so the screen closes. Deleting index 1
                        // of 3 gives total 2, position 1, which falls to the last branch and steps
                        // back to index 0.
                        if (ImageDetailsGalleryActivity.this.position == ImageDetailsGalleryActivity.this.total) {
                            if (ImageDetailsGalleryActivity.this.total == 0) {
                                ImageDetailsGalleryActivity.this.onBackPressed();
                            } else {
                                ImageDetailsGalleryActivity.this.showPrevious();
                            }
                        } else if (ImageDetailsGalleryActivity.this.total == 1 && ImageDetailsGalleryActivity.this.position == 0) {
                            ImageDetailsGalleryActivity.this.showCurrent();
                            ImageDetailsGalleryActivity.this.processAd();
                            ImageDetailsGalleryActivity.this.rotateAd();
                        } else if (ImageDetailsGalleryActivity.this.total > 1 && ImageDetailsGalleryActivity.this.position == 0) {
                            // The next image moved into index 0, so it is shown in place.
                            ImageDetailsGalleryActivity.this.showCurrent();
                        } else {
                            ImageDetailsGalleryActivity.this.showPrevious();
                        }
                    }
                }
            }
        });
    }

    /** The images this screen pages through: the saved wallpapers. */
    protected ArrayList<ImageData> listImages() {
        // loadImages reads the list only through this method, so a subclass can override it to
        // page through a different set.
        return AppUtils.getSavedImages();
    }

    /**
     * At index 0 this only dims the arrow and leaves position alone. Otherwise it steps back,
     * gives both arrows the active tint, shows the image and advances the ads; the load callback
     * dims the arrow again if index 0 was reached.
     */
    private void showPrevious() {
        if (this.position > 0) {
            this.position--;
            enableNextButton();
            enablePreviousButton();
            showCurrent();
            processAd();
            rotateAd();
            return;
        }
        dimPreviousButton();
    }

    /**
     * A network check comes first even for saved files, because loadPhoto loads through the URL
     * from ApiHelper.getWallpaperUrl. If position is past the end of images, nothing is loaded and
     * the previous photo stays.
     */
    private void showCurrent() {
        if (AppUtils.isNetworkAvailable(getActivity())) {
            try {
                if (this.images.size() > this.position) {
                    this.photo = this.images.get(this.position);
                    loadPhoto();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return;
        }
        this.messageDialog.showAlert(getActivity(), getString(R.string.connection_title), getString(R.string.connection_not_available));
    }

    /**
     * Tells the two arrows apart by comparing the clicked view with the stored layouts. With no
     * network, neither arrow moves and an alert is shown instead.
     */
    View.OnClickListener navigationClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            if (AppUtils.isNetworkAvailable(ImageDetailsGalleryActivity.this.getActivity())) {
                if (v == ImageDetailsGalleryActivity.this.nextLayout) {
                    ImageDetailsGalleryActivity.this.showNext();
                } else if (v == ImageDetailsGalleryActivity.this.previousLayout) {
                    ImageDetailsGalleryActivity.this.showPrevious();
                }
            } else {
                ImageDetailsGalleryActivity.this.messageDialog.showAlert(ImageDetailsGalleryActivity.this.getActivity(), ImageDetailsGalleryActivity.this.getString(R.string.connection_title), ImageDetailsGalleryActivity.this.getString(R.string.connection_not_available));
            }
        }
    };

    /**
     * The bound uses total, not images.size(). With total 5, positions run 0..4; a tap at 4 only
     * dims the next arrow.
     */
    private void showNext() {
        if (this.position < this.total - 1) {
            this.position++;
            enableNextButton();
            enablePreviousButton();
            showCurrent();
            processAd();
            rotateAd();
            return;
        }
        dimNextButton();
    }

    /**
     * Lighter tint marks the next arrow as being at the end; enableNextButton restores the dark
     * tint.
     */
    private void dimNextButton() {
        this.nextIcon.setColorFilter(Color.parseColor("#c6c6c6"), PorterDuff.Mode.MULTIPLY);
    }

    private void enableNextButton() {
        this.nextIcon.setColorFilter(Color.parseColor("#212121"), PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Same lighter tint for the previous arrow at index 0.
     */
    private void dimPreviousButton() {
        this.previousIcon.setColorFilter(Color.parseColor("#c6c6c6"), PorterDuff.Mode.MULTIPLY);
    }

    private void enablePreviousButton() {
        this.previousIcon.setColorFilter(Color.parseColor("#212121"), PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Clears the view first so the old image is not shown while the new one loads. The listener
     * disables the three action buttons when loading starts and enables them again only on
     * completion, so after a failure or cancel they stay disabled until a later load completes.
     */
    void loadPhoto() {
        this.fullPhotoView.setImageResource(android.R.color.transparent);
        this.fullPhotoView.setImageBitmap(null);
        Log.e(this.tag, "required_height:" + this.requiredHeight);
        this.imageLoader.displayImage(ApiHelper.getWallpaperUrl(this.photo, this.requiredHeight, true), this.fullPhotoView, new ImageLoadingListener() {
            @Override
            public final void onLoadingStarted(String imageUri, View view) {
                ImageDetailsGalleryActivity.this.setProgress(true);
                ImageDetailsGalleryActivity.this.downloadLayout.setEnabled(false);
                ImageDetailsGalleryActivity.this.wallpaperLayout.setEnabled(false);
                ImageDetailsGalleryActivity.this.shareLayout.setEnabled(false);
            }

            @Override
            public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                try {
                    ImageDetailsGalleryActivity.this.setProgress(false);
                    ImageDetailsGalleryActivity.this.messageDialog.showMessage(ImageDetailsGalleryActivity.this.getActivity(), ImageDetailsGalleryActivity.this.getString(R.string.Fail_to_load_image));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                try {
                    ImageDetailsGalleryActivity.this.setProgress(false);
                    ImageDetailsGalleryActivity.this.photoViewAttacher.update();
                    ImageDetailsGalleryActivity.this.imageLoaded = true;
                    ImageDetailsGalleryActivity.this.downloadLayout.setEnabled(true);
                    ImageDetailsGalleryActivity.this.wallpaperLayout.setEnabled(true);
                    ImageDetailsGalleryActivity.this.shareLayout.setEnabled(true);
                    // Dims the arrows at the ends, checked after each load. For example, total 1
                    // at position 0 dims both arrows.
                    if (ImageDetailsGalleryActivity.this.position == ImageDetailsGalleryActivity.this.total - 1) {
                        ImageDetailsGalleryActivity.this.dimNextButton();
                    }
                    if (ImageDetailsGalleryActivity.this.position == 0) {
                        ImageDetailsGalleryActivity.this.dimPreviousButton();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public final void onLoadingCancelled(String imageUri, View view) {
                try {
                    ImageDetailsGalleryActivity.this.setProgress(false);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Ends the activity with RESULT_OK and the chosen file path.
     */
    public final void returnResult(String path) {
        Intent intent = new Intent();
        intent.putExtra("sdcardPath", path);
        // The caller reads the chosen file from the "sdcardPath" extra.
        setResult(RESULT_OK, intent);
        finish();
    }

    View.OnClickListener actionClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            boolean shouldReturn = false;
            // Without storage permission the tap only opens the permission dialog, and the user
            // has to tap again once it is granted. Every branch below reads photo.id, so a tap
            // before any photo is set does nothing.
            if (!ImageDetailsGalleryActivity.this.canReadWritePermission()) {
                ImageDetailsGalleryActivity.this.openReadWritePermissionDialog(AppConstants.readWriteRequestCode);
                shouldReturn = true;
            }
            if (!shouldReturn && ImageDetailsGalleryActivity.this.photo != null) {
                // Download button: does nothing unless a file matching photo.id exists. In picker
                // mode it returns that file's path. Otherwise it deletes the file at
                // photo.sdcardPath and reloads with type 1, so position is repaired as described
                // in loadImages.
                if (v == ImageDetailsGalleryActivity.this.downloadLayout) {
                    if (AppUtils.hasFileContaining(ImageDetailsGalleryActivity.this.photo.id)) {
                        if (ImageDetailsGalleryActivity.this.isHandleImage) {
                            ImageDetailsGalleryActivity.this.returnResult(AppUtils.findFilePath(ImageDetailsGalleryActivity.this.photo.id));
                        } else {
                            File file = new File(ImageDetailsGalleryActivity.this.photo.sdcardPath);
                            AppUtils.removeFromDownloads(ImageDetailsGalleryActivity.this.getActivity(), file);
                            ImageDetailsGalleryActivity.this.loadImages(1);
                        }
                    }
                } else if (v == ImageDetailsGalleryActivity.this.wallpaperLayout) {
                    // Wallpaper button: a saved file is used directly. Otherwise the photo is
                    // queued for download with the setAsWallpaper flag, and downloadListener
                    // finishes the job; offline, only a toast is shown.
                    if (AppUtils.hasFileContaining(ImageDetailsGalleryActivity.this.photo.id)) {
                        ImageDetailsGalleryActivity.this.setAsWallpaper(AppUtils.findFilePath(ImageDetailsGalleryActivity.this.photo.id));
                    } else {
                        MyQueue myQueue ;
                        if (AppUtils.isNetworkAvailable(ImageDetailsGalleryActivity.this.getActivity())) {
                            myQueue = new MyQueue();
                            myQueue.photo = ImageDetailsGalleryActivity.this.photo;
                            myQueue.setAsWallpaper = true;
                            myQueue.isShare = false;
                            ImageDetailsGalleryActivity.this.startDownload(ImageDetailsGalleryActivity.this.getActivity(), myQueue);
                        } else {
                            Toast.makeText(ImageDetailsGalleryActivity.this.getActivity(), "Internet is not Connected.", Toast.LENGTH_SHORT).show();
                        }
                        ImageDetailsGalleryActivity.this.processAd();
                        ImageDetailsGalleryActivity.this.rotateAd();
                    }
                } else if (v == ImageDetailsGalleryActivity.this.shareLayout) {
                    // Share button: shares a saved file directly, or downloads first with the
                    // isShare flag. This branch starts the download without checking the network.
                    if (AppUtils.hasFileContaining(ImageDetailsGalleryActivity.this.photo.id)) {
                        ShareHelper.shareImage(ImageDetailsGalleryActivity.this.getActivity(), AppUtils.findFilePath(ImageDetailsGalleryActivity.this.photo.id));
                    } else {
                        MyQueue myQueue = new MyQueue();
                        myQueue.photo = ImageDetailsGalleryActivity.this.photo;
                        myQueue.setAsWallpaper = false;
                        myQueue.isShare = true;
                        ImageDetailsGalleryActivity.this.startDownload(ImageDetailsGalleryActivity.this.getActivity(), myQueue);
                        ImageDetailsGalleryActivity.this.processAd();
                    }
                }
            }
        }
    };
    /**
     * Called when a DownloadImageTask ends. A false result, or no file found for myQueue.photo.id,
     * does nothing, and a null result would throw when unboxed. On success each branch sets the
     * download button to the icon and text of the current mode, and the queue flags then choose
     * wallpaper, share, or a success message.
     */
    DownloadCallback downloadListener = new DownloadCallback() {
        @Override
        public final void onDownloadFinished(Boolean result, MyQueue myQueue) {
            if (result.booleanValue()) {
                String sdcardPath =  AppUtils.findFilePath(myQueue.photo.id);
                if (sdcardPath != null && sdcardPath.length() != 0) {
                    Log.e("sdcardPath", sdcardPath);
                    // Registers the new file with the system gallery before any further use.
                    AppUtils.refreshGallery(ImageDetailsGalleryActivity.this.getActivity(), new File(sdcardPath));
                    if (ImageDetailsGalleryActivity.this.isHandleImage) {
                        ImageDetailsGalleryActivity.this.downloadIcon.setImageResource(R.drawable.ic_save);
                        ImageDetailsGalleryActivity.this.downloadText.setText(R.string.done);
                    } else {
                        ImageDetailsGalleryActivity.this.downloadIcon.setImageResource(R.drawable.btn_delete);
                        ImageDetailsGalleryActivity.this.downloadText.setText(R.string.delete);
                    }
                    if (ImageDetailsGalleryActivity.this.canReadWritePermission()) {
                        if (!AppUtils.hasFileContaining(ImageDetailsGalleryActivity.this.photo.id)) {
                            if (ImageDetailsGalleryActivity.this.isHandleImage) {
                                ImageDetailsGalleryActivity.this.downloadIcon.setImageResource(R.drawable.ic_save);
                                ImageDetailsGalleryActivity.this.downloadText.setText(R.string.done);
                            } else {
                                ImageDetailsGalleryActivity.this.downloadIcon.setImageResource(R.drawable.btn_delete);
                                ImageDetailsGalleryActivity.this.downloadText.setText(R.string.delete);
                            }
                        } else if (ImageDetailsGalleryActivity.this.isHandleImage) {
                            ImageDetailsGalleryActivity.this.downloadIcon.setImageResource(R.drawable.ic_save);
                            ImageDetailsGalleryActivity.this.downloadText.setText(R.string.done);
                        } else {
                            ImageDetailsGalleryActivity.this.downloadIcon.setImageResource(R.drawable.btn_delete);
                            ImageDetailsGalleryActivity.this.downloadText.setText(R.string.delete);
                        }
                    }
                    try {
                        // Tells other screens listening on this local broadcast that a new image
                        // was saved.
                        LocalBroadcastManager.getInstance(ImageDetailsGalleryActivity.this.getActivity()).sendBroadcast(new Intent("image_downloaded"));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    if (myQueue.setAsWallpaper) {
                        ImageDetailsGalleryActivity.this.setAsWallpaper(sdcardPath);
                    } else if (myQueue.isShare) {
                        ShareHelper.shareImage(ImageDetailsGalleryActivity.this.getActivity(), sdcardPath);
                    } else {
                        ImageDetailsGalleryActivity.this.messageDialog.showMessage(ImageDetailsGalleryActivity.this.getActivity(), ImageDetailsGalleryActivity.this.getString(R.string.Downloaded_successfully));
                    }
                    // In picker mode the screen closes with the path after the wallpaper, share or
                    // message step has started.
                    if (ImageDetailsGalleryActivity.this.isHandleImage) {
                        ImageDetailsGalleryActivity.this.returnResult(AppUtils.findFilePath(ImageDetailsGalleryActivity.this.photo.id));
                    }
                }
            }
        }
    };

    /**
     * The download starts only if AppUtils.ensureSdCardFolders returns a non-empty path; errors
     * are printed and swallowed. The folder check uses getActivity() while the task gets the
     * activity passed in, and onDone shows the interstitial ad after the task ends.
     */
    final void startDownload(Activity activity, MyQueue myQueue) {
        try {
            String filepath = AppUtils.ensureSdCardFolders(getActivity(), true);
            if (filepath != null && filepath.length() != 0) {
                this.downloadTask = new DownloadImageTask(activity, myQueue, this.downloadListener, new DownloadImageTask.DoneListener() {
                    @Override
                    public final void onDone() {
                        ImageDetailsGalleryActivity.this.onDownloadInterstitalAD(ImageDetailsGalleryActivity.this.getActivity());
                    }
                });
                // An empty argument array is passed, so the task takes everything it needs from
                // myQueue.
                this.downloadTask.execute(new String[0]);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Acts only on an existing regular file; any other path does nothing and shows no message. The
     * file is scanned first so the system has a content Uri to hand to the chooser.
     */
    public final void setAsWallpaper(String file) {
        try {
            File fileWithinMyDir = new File(file);
            if (fileWithinMyDir.isFile()) {
                MediaScannerConnection.scanFile(getActivity(), new String[]{fileWithinMyDir.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {

                    // Opens the "Set as" chooser for the scanned image, falling back to a plain view intent
                    class ChooserRunnable implements Runnable {
                        /**
                         * Uri from the media scan, handed to the "Set as" or view intent.
                         */
                        private Uri uri;

                        ChooserRunnable(Uri uri) {
                            this.uri = uri;
                        }

                        @Override
                        public final void run() {
                            // Clears the progress indicator before opening the chooser.
                            ImageDetailsGalleryActivity.this.setProgress(false);
                            Log.e(ImageDetailsGalleryActivity.this.tag, "picUri : " + String.valueOf(this.uri));
                            try {
                                // ACTION_ATTACH_DATA opens the system "Set as" choice. The
                                // "mimeType" extra repeats the type for receivers that read it
                                // there.
                                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                                intent.addCategory(Intent.CATEGORY_DEFAULT);
                                intent.setDataAndType(this.uri, "image/*");
                                intent.putExtra("mimeType", "image/*");
                                ImageDetailsGalleryActivity.this.startActivity(Intent.createChooser(intent, "Set as:"));
                            } catch (Exception e) {
                                e.printStackTrace();
                                try {
                                    // If the chooser cannot start, a plain ACTION_VIEW of the same
                                    // image is tried instead.
                                    Intent intentView = new Intent();
                                    intentView.setAction(Intent.ACTION_VIEW);
                                    intentView.setDataAndType(this.uri, "image/*");
                                    ImageDetailsGalleryActivity.this.startActivity(intentView);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public final void onScanCompleted(String path, final Uri uri) {
                        try {
                            // The scan callback is not guaranteed to run on the main thread, so
                            // starting the activity goes through runOnUiThread.
                            ImageDetailsGalleryActivity.this.getActivity().runOnUiThread(new ChooserRunnable(uri));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            ImageDetailsGalleryActivity.this.setProgress(false);
                            ImageDetailsGalleryActivity.this.messageDialog.showMessage(ImageDetailsGalleryActivity.this.getActivity(), ImageDetailsGalleryActivity.this.getString(R.string.Fail_to_load_image));
                        }
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            setProgress(false);
            this.messageDialog.showMessage(getActivity(), getString(R.string.Fail_to_load_image));
        }
    }

    @Override
    public void onBackPressed() {
        // Back always returns result code 9876 with an empty intent, not RESULT_OK. loadImages
        // also calls this when the last image is deleted, so the caller sees the same code in both
        // cases.
        setResult(9876, new Intent());
        finish();
    }
}
