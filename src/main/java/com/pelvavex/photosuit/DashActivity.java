/*
 * Runs the main photo editing screen. It loads the chosen image, fits it to the screen, and lets
 * the user tune it with adjustment sliders, lookup-table filters and overlay frames. It also hands
 * the current image to separate sticker, text, frame and crop screens, then saves and shares the
 * composed result. Each committed edit is flattened into a temporary file whose path is pushed
 * onto imageArray: undo moves the newest path to imageArrayRedo, redo moves it back, and reset
 * keeps only the first entry. Work that is shown but not yet committed is tracked by the
 * isFromFilter, isFromAdjustMent and isFromFrames flags, and loadPrevBitmap commits it before
 * another tool opens or a save runs. When the stored frame-file count disagrees with the disk, a
 * frames archive bundled in the assets is copied out and unzipped by chained background tasks.
 */
package com.pelvavex.photosuit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.colorSeekBar.ColorSeekBar;
import com.android.hlistview.widget.AdapterView;
import com.android.hlistview.widget.HListView;
import com.android.objects.ResponceData;
import com.android.stickerview.StickerView;
import com.google.gson.Gson;
import com.pelvavex.Object.FilterModel;
import com.pelvavex.Object.FrameAdapter;
import com.pelvavex.Object.FrameModel;
import com.pelvavex.Object.PixelModel;
import com.pelvavex.adapter.EffectAdpater;
import com.pelvavex.adapter.PixelAdapter;
import com.pelvavex.photosuit.adjust.ColorFilterHelper;
import com.pelvavex.photosuit.alert.AlertHelper;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.pelvavex.photosuit.drawable.NinePatchBuilder;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.google.gson.reflect.TypeToken;
import com.pelvavex.photosuit.util.AppConstants;
import com.pelvavex.photosuit.util.AppUtils;
import com.pelvavex.photosuit.util.ErrorReporter;
import com.pelvavex.photosuit.util.ShareHelper;
import com.pelvavex.photosuit.util.UriPathResolver;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;

public class DashActivity extends LocalBaseActivity {

    private String TAG = DashActivity.this.getClass().getSimpleName();
    private String file_path, file_name;
    private AlertHelper alert = new AlertHelper();

    FrameLayout layout_main_frame;
    ImageView img_main_background;
    RelativeLayout mContentRootView;
    HorizontalScrollView bottom_view_color;
    private ImageView frame;
    private StickerView mCurrentView;

    /**
     * original_img is the fitted, letterboxed image produced by getBitmapSize. filtered_img is the
     * base bitmap that ApplayFilterFilesTask runs lookups on; ApplyEffectFilter reloads it from
     * the newest history entry whenever the filter panel opens.
     */
    private Bitmap original_img, filtered_img;

    /**
     * materialDialog holds the share dialog so that dismissAlertDialog can close it from any share
     * button; it is set to null after each dismissal.
     */
    private AlertDialog materialDialog;
    private AlertDialog materialDialog2;

    boolean lock_Status = true;

    File photoFile;

    LinearLayout ll_bottom_view_color, ll_reset_adjustment;
    LinearLayout ll_img_crop, ll_img_add_photo, ll_img_emoji, ll_img_textplus,
            ll_img_effect, ll_img_brightness, ll_img_contrast, ll_img_saturation,
            ll_img_exposure, ll_img_hue, ll_img_temp, ll_img_undo, ll_img_reset, ll_img_redo, ll_img_save;
    ImageView img_crop, img_add_photo, img_emoji, img_textplus, img_effect, img_brightness,
            img_contrast, img_saturation, img_exposure, img_hue, img_temp, img_reset_adjustment,
            img_undo, img_redo, img_reset, img_save;
    /**
     * These flags pick which adjustment the single shared seek bar drives. resetMainIndicatorView
     * clears all six before a tab sets its own, so onProgressChanged sees at most one of them set.
     */
    private boolean FromBrightness = false, FromContrast = false,
            FromExposure = false, FromHue = false, FromSaturation = false,
            FromTemp = false;

    private LinearLayout pixel_hor;
    private HListView pixel_layout;
    private PixelAdapter pixelAdapter;
    private boolean pixelLoaded = false;

    private LinearLayout effects_hor;
    private HListView effects_layout;
    private EffectAdpater effectAdpater;
    private GPUImageLookupFilter filter;
    private GPUImage gpuImage;
    private boolean filters_loaded = false;

    boolean isFirstTime = true;

    private SeekBar seekbar_adjust_color;
    private ColorSeekBar seekbar_adjustHue;
    private LinearLayout ll_adjustSeekbar;

    /**
     * A single listener serves every adjustment. onProgressChanged reads the From* flags to decide
     * which ColorFilterHelper filter to build, and writes the raw progress into the matching
     * *Value field so tab switches can tell whether that adjustment is still at neutral.
     */
    SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        int value;

        public void onStopTrackingTouch(SeekBar seekBar) {

        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        // For the five 0..200 sliders, 100 is neutral and the value sent to ColorFilterHelper is
        // progress minus 100, giving -100..100. For example, progress 150 gives 50, progress 40
        // gives -60, and progress 100 gives 0.
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            Log.d(TAG, "Adjust Seekbar:- " + progress);
            // Setting isFromAdjustMent means the next tool, panel toggle or save calls
            // loadPrevBitmap, which captures the tinted view into a new history entry.
            // isEditChange makes the back button offer the save dialog.
            isFromAdjustMent = true;
            isEditChange = true;
            if (FromBrightness) {
                Log.v(TAG, "Brightness Adjust Seekbar");
                BrightnessValue = progress;
                value = BrightnessValue;
                if (value != 100) {
                    value = (value - 100);
                } else {
                    value = 0;
                }
                // This must run after the progress has changed: it enables the panel's reset
                // button only while the slider is away from 100.
                checkForAdjustmentResetImage();

                // setColorFilter replaces any earlier filter on the view, so only the current
                // adjustment is visible. Earlier adjustments persist only because the tab handlers
                // bake them into the bitmap with loadNewBitmaptoImageView before switching modes.
                img_main_background.setColorFilter(ColorFilterHelper.adjustBrightness(value));

            } else if (FromContrast) {
                Log.v(TAG, "Contrast Adjust Seekbar");
                ContrastValue = progress;
                value = ContrastValue;
                if (value != 100) {
                    value = (value - 100);
                } else {
                    value = 0;
                }
                checkForAdjustmentResetImage();

                img_main_background.setColorFilter(ColorFilterHelper.adjustContrast(value));

            } else if (FromSaturation) {
                Log.v(TAG, "Saturation Adjust Seekbar");
                SaturationValue = progress;
                value = SaturationValue;
                if (value != 100) {
                    value = (value - 100);
                } else {
                    value = 0;
                }
                checkForAdjustmentResetImage();

                img_main_background.setColorFilter(ColorFilterHelper.adjustSaturation(value));

            } else if (FromExposure) {
                Log.v(TAG, "Exposure Adjust Seekbar");
                ExposureValue = progress;
                value = ExposureValue;

                if (value != 100) {
                    value = (value - 100);
                } else {
                    value = 0;
                }
                checkForAdjustmentResetImage();

                img_main_background.setColorFilter(ColorFilterHelper.adjustExposure(value));

            } else if (FromHue) {
                Log.v(TAG, "Hue Adjust Seekbar");
                HueValue = progress;
                value = HueValue;

                if (value != 100) {
                    value = (value - 100);
                } else {
                    value = 0;
                }
                checkForAdjustmentResetImage();

                img_main_background.setColorFilter(ColorFilterHelper.adjustHue(value));

            } else if (FromTemp) {
                Log.v(TAG, "Temp Adjust Seekbar");
                TempValue = progress;
                value = progress;

                img_main_background.setColorFilter(ColorFilterHelper.adjustTemperature(progress));
                if (seekbar_adjust_color.getProgress() == 255) {
                    img_reset_adjustment.setImageResource(R.drawable.ic_reset_disable);
                    ll_reset_adjustment.setOnClickListener(null);
                } else {
                    img_reset_adjustment.setImageResource(R.drawable.ic_reset);
                    ll_reset_adjustment.setOnClickListener(mOnClickListener);
                }
            }
        }
    };

    /**
     * A retap flag stays set while its tab is active, so tapping the same tab again does nothing.
     * Without it, a repeat tap would reset the slider to neutral and discard the adjustment in
     * progress. resetRetap clears all six flags before one is set.
     */
    private boolean retapBrightness = false, retapContrast = false, retapSaturation = false,
            retapExposure = false, retapHue = false, retapTemp = false;

    /**
     * Dispatches every toolbar and panel button by comparing view identity. If read/write
     * permission is missing, the permission dialog opens and this click is dropped, so the user
     * must tap again after granting it.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            boolean needRetry = false;
            if (!canReadWritePermission()) {
                needRetry = true;
                openReadWritePermissionDialog(AppConstants.readWriteRequestCode);
            }
            if (!needRetry) {
                // The view names do not match the actions here. ll_img_crop opens the sticker
                // screen, ll_img_add_photo toggles the adjustment panel, and ll_img_emoji opens
                // the frame picker. The real crop button has no field, so it is matched by its id.
                if (v == ll_img_crop) {
                    ApplySticker();
                } else if (v == ll_img_add_photo) {
                    ApplyAdjustMent();
                    checkForAdjustmentResetImage();
                } else if (v == ll_img_emoji) {
                    ApplyFrame();
                } else if (v == ll_img_textplus) {
                    ApplyText();
                } else if (v == ll_img_effect) {
                    ApplyEffectFilter();
                } else if (v.getId() == R.id.ll_img_cropper) {
                    Crop_Image();
                } else if (v == ll_img_save) {
                    ll_img_undo.setVisibility(View.VISIBLE);
                    ll_img_redo.setVisibility(View.VISIBLE);
                    ll_img_reset.setVisibility(View.VISIBLE);
                    if (isFromFilter) {
                        loadPrevBitmap(img_main_background);
                    }
                    if (isFromFrames) {
                        loadPrevBitmap(layout_main_frame);
                    }
                    if (isFromAdjustMent) {
                        loadPrevBitmap(img_main_background);
                    }
                    setProgress(true);
                    try {
                        processAd();
                        rotateAd();

                        // If a tool panel is open, Save acts as "done": it closes that panel and
                        // refreshes the history buttons without writing a file. Only with every
                        // panel closed does it go on to write a file.
                        if (effects_hor.getVisibility() == View.VISIBLE) {
                            hideView(effects_hor);
                            setProgress(false);
                            checkForUndoRedoImage();
                        } else if (frame_hor.getVisibility() == View.VISIBLE) {
                            hideView(frame_hor);
                            setProgress(false);
                            checkForUndoRedoImage();
                        } else if (pixel_hor.getVisibility() == View.VISIBLE) {
                            hideView(pixel_hor);
                            setProgress(false);
                            checkForUndoRedoImage();
                        } else if (ll_bottom_view_color.getVisibility() == View.VISIBLE) {
                            hideView(ll_bottom_view_color);
                            hideView(ll_adjustSeekbar);
                            setProgress(false);
                            checkForUndoRedoImage();
                        } else {
                            // The final save runs 500 ms later on the main thread. When a network
                            // is available, an ad runs first and SaveFilesTask starts from its
                            // dismissal callback. SaveFilesTask(true, false) captures
                            // layout_main_frame and then opens the share dialog.
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    if (AppUtils.isNetworkAvailable(getActivity())) {
                                        processDirectAd(getActivity(), new OnAdsListner() {
                                            @Override
                                            public void onAdsDismissed() {
                                                new SaveFilesTask(true, false).execute(layout_main_frame);
                                            }
                                        });
                                    } else {
                                        new SaveFilesTask(true, false).execute(layout_main_frame);
                                    }
                                }
                            }, 500);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (v == ll_img_reset) {
                    processAd();
                    rotateAd();
                    openResetDialog();
                } else if (v == ll_img_brightness) {
                    if (!retapBrightness) {
                        resetRetap();
                        retapBrightness = true;
                        if (ContrastValue != 100 || SaturationValue != 100 || ExposureValue != 100 || HueValue != 100 || TempValue != 255) {
                            loadNewBitmaptoImageView(img_main_background);
                        }
                        try {
                            processAd();
                            rotateAd();
                            // Scrolls the horizontal tab strip so the selected tab is brought into
                            // view.
                            bottom_view_color.requestChildFocus(ll_img_brightness, ll_img_brightness);
                            resetMainIndicatorView();
                            AdjustmentSelected(ll_img_brightness);
                            if (ll_adjustSeekbar.getVisibility() != View.VISIBLE) {
                                ll_adjustSeekbar.setVisibility(View.VISIBLE);
                            }
                            FromBrightness = true;
                            // Resets the slider to the new mode's neutral point. When the progress
                            // actually changes, SeekBar calls mOnSeekBarChangeListener, which
                            // applies a zero-strength filter for the new mode and sets the edit
                            // flags. For that reason FromBrightness must be set before this call.
                            adjustSeekbarMaxAndProgress();
                            // Only the plain seek bar has a change listener attached, so the hue
                            // color bar is swapped out whenever one of these value sliders is
                            // shown.
                            if (seekbar_adjustHue.getVisibility() == View.VISIBLE) {
                                seekbar_adjustHue.setVisibility(View.GONE);
                                seekbar_adjust_color.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (v == ll_img_contrast) {
                    if (!retapContrast) {
                        resetRetap();
                        retapContrast = true;
                        if (BrightnessValue != 100 || SaturationValue != 100 || ExposureValue != 100 || HueValue != 100 || TempValue != 255) {
                            loadNewBitmaptoImageView(img_main_background);
                        }

                        try {
                            processAd();
                            rotateAd();
                            bottom_view_color.requestChildFocus(ll_img_contrast, ll_img_contrast);
                            resetMainIndicatorView();
                            AdjustmentSelected(ll_img_contrast);
                            if (ll_adjustSeekbar.getVisibility() != View.VISIBLE) {
                                ll_adjustSeekbar.setVisibility(View.VISIBLE);
                            }
                            FromContrast = true;
                            adjustSeekbarMaxAndProgress();
                            if (seekbar_adjustHue.getVisibility() == View.VISIBLE) {
                                seekbar_adjustHue.setVisibility(View.GONE);
                                seekbar_adjust_color.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (v == ll_img_saturation) {
                    if (!retapSaturation) {
                        // Saturation and temperature bake the previous adjustment before calling
                        // resetRetap, while the other tabs do it after. Both orders give the same
                        // result because neither step reads the other's state.
                        if (BrightnessValue != 100 || ContrastValue != 100 || ExposureValue != 100 || HueValue != 100 || TempValue != 255) {
                            loadNewBitmaptoImageView(img_main_background);
                        }
                        resetRetap();
                        retapSaturation = true;
                        try {
                            processAd();
                            rotateAd();
                            bottom_view_color.requestChildFocus(ll_img_saturation, ll_img_saturation);
                            resetMainIndicatorView();
                            AdjustmentSelected(ll_img_saturation);
                            if (ll_adjustSeekbar.getVisibility() != View.VISIBLE) {
                                ll_adjustSeekbar.setVisibility(View.VISIBLE);
                            }
                            FromSaturation = true;
                            adjustSeekbarMaxAndProgress();
                            if (seekbar_adjustHue.getVisibility() == View.VISIBLE) {
                                seekbar_adjustHue.setVisibility(View.GONE);
                                seekbar_adjust_color.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (v == ll_img_exposure) {
                    if (!retapExposure) {
                        resetRetap();
                        retapExposure = true;
                        if (BrightnessValue != 100 || ContrastValue != 100 || SaturationValue != 100 || HueValue != 100 || TempValue != 255) {
                            loadNewBitmaptoImageView(img_main_background);
                        }
                        try {
                            processAd();
                            rotateAd();
                            bottom_view_color.requestChildFocus(ll_img_exposure, ll_img_exposure);
                            resetMainIndicatorView();
                            AdjustmentSelected(ll_img_exposure);
                            if (ll_adjustSeekbar.getVisibility() != View.VISIBLE) {
                                ll_adjustSeekbar.setVisibility(View.VISIBLE);
                            }
                            FromExposure = true;
                            adjustSeekbarMaxAndProgress();
                            if (seekbar_adjustHue.getVisibility() == View.VISIBLE) {
                                seekbar_adjustHue.setVisibility(View.GONE);
                                seekbar_adjust_color.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (v == ll_img_hue) {
                    if (!retapHue) {
                        resetRetap();
                        retapHue = true;
                        if (BrightnessValue != 100 || ContrastValue != 100 || SaturationValue != 100 || ExposureValue != 100 || TempValue != 255) {
                            loadNewBitmaptoImageView(img_main_background);
                        }
                        try {
                            processAd();
                            rotateAd();
                            bottom_view_color.requestChildFocus(ll_img_hue, ll_img_hue);
                            resetMainIndicatorView();
                            AdjustmentSelected(ll_img_hue);
                            if (ll_adjustSeekbar.getVisibility() != View.VISIBLE) {
                                ll_adjustSeekbar.setVisibility(View.VISIBLE);
                            }
                            FromHue = true;
                            adjustSeekbarMaxAndProgress();
                            if (seekbar_adjustHue.getVisibility() == View.VISIBLE) {
                                seekbar_adjustHue.setVisibility(View.GONE);
                                seekbar_adjust_color.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                } else if (v == ll_img_temp) {
                    // Temperature's neutral is 255, so its own value is left out of this test and
                    // the other five are compared with 100.
                    if (!retapTemp) {
                        if (BrightnessValue != 100 || ContrastValue != 100 || SaturationValue != 100 || ExposureValue != 100 || HueValue != 100) {
                            loadNewBitmaptoImageView(img_main_background);
                        }
                        resetRetap();
                        retapTemp = true;
                        try {
                            processAd();
                            rotateAd();
                            bottom_view_color.requestChildFocus(ll_img_temp, ll_img_temp);
                            resetMainIndicatorView();
                            AdjustmentSelected(ll_img_temp);
                            // Setting FromTemp before adjustSeekbarMaxAndProgress makes the slider
                            // switch to the 0..510 range with its thumb at 255.
                            FromTemp = true;
                            adjustSeekbarMaxAndProgress();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                } else if (v == ll_img_undo) {
                    try {
                        processAd();
                        rotateAd();

                        // Temporary files are named from the history size, so the same path can be
                        // rewritten with new pixels after a reset. Clearing both loader caches
                        // forces the reloaded entry to be decoded from disk rather than shown from
                        // stale cache.
                        imageLoader.clearMemoryCache();
                        imageLoader.clearDiskCache();
                        // The first entry is the base image and is never popped. For example,
                        // history [a, b, c] becomes [a, b] with redo [c], and b is loaded into the
                        // main view.
                        if (imageArray.size() > 1) {
                            String lastImage = imageArray.remove(imageArray.size() - 1);
                            imageArrayRedo.add(lastImage);
                            Log.e(TAG, "imageArray: " + imageArray.size() + " imageArrayRedo: " + imageArrayRedo.size());
                            imageLoader.loadImage(imageArray.get(imageArray.size() - 1), new ImageLoadingListener() {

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
                                    setProgress(false);
                                    img_main_background.setImageBitmap(loadedImage);
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {
                                    setProgress(false);
                                }
                            });
                        } else {
                            img_undo.setImageResource(R.drawable.ic_undo_disable);
                        }
                        checkForUndoRedoImage();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (v == ll_img_redo) {
                    try {
                        processAd();
                        rotateAd();

                        imageLoader.clearMemoryCache();
                        imageLoader.clearDiskCache();
                        // Redo takes the newest redo entry, pushes it back through addImageArray
                        // and loads it. For example, with history [a, b] and redo [c], history
                        // becomes [a, b, c] with redo empty, and c is shown.
                        if (imageArrayRedo.size() > 0) {
                            String lastImage = imageArrayRedo.remove(imageArrayRedo.size() - 1);
                            addImageArray(lastImage);
                            Log.e(TAG, "imageArray: " + imageArray.size() + " imageArrayRedo: " + imageArrayRedo.size());

                            imageLoader.loadImage(imageArray.get(imageArray.size() - 1), new ImageLoadingListener() {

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
                                    setProgress(false);
                                    img_main_background.setImageBitmap(loadedImage);

                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {
                                    setProgress(false);
                                }
                            });
                        } else {
                            img_redo.setImageResource(R.drawable.ic_redo_disable);
                        }

                        checkForUndoRedoImage();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (v == ll_reset_adjustment) {
                    // max/2 is 100 for the 0..200 sliders and 255 for temperature's 0..510, so one
                    // test covers both ranges. Re-running adjustSeekbarMaxAndProgress returns the
                    // thumb to neutral, and clearing the filter drops the unbaked adjustment from
                    // the view.
                    if (seekbar_adjust_color.getMax() / 2 != seekbar_adjust_color.getProgress()) {
                        adjustSeekbarMaxAndProgress();
                        img_main_background.setColorFilter(null);
                    }
                }
            }
        }
    };


    Runnable hideProgress = new Runnable() {

        @Override
        public void run() {
            setProgress(false);
        }
    };


    /**
     * Current slider positions for each adjustment. 100 is neutral for the 0..200 modes and 255
     * for temperature. The tab handlers compare them with neutral to decide whether to bake the
     * view before switching.
     */
    private int BrightnessValue = 100;
    private int ContrastValue = 100;
    private int ExposureValue = 100;
    private int HueValue = 100;
    private int SaturationValue = 100;
    private int TempValue = 255;

    private LinearLayout frame_hor;
    private HListView frame_layout;
    private FrameAdapter frameAdapter;

    /**
     * snowEffectArray lists the overlay texture URIs found under the frames folder, and pixel_res
     * wraps them as list items for pixel_layout. fileSnowList is the accumulator that getfile
     * returns.
     */
    private int snowEffect = 0;
    private ArrayList<String> snowEffectArray = new ArrayList<String>();
    private ArrayList<PixelModel> pixel_res = new ArrayList<PixelModel>();
    ArrayList<String> fileSnowList = new ArrayList<String>();

    /**
     * Pending-edit markers. A true flag means the view shows a change that is not yet in
     * imageArray, so the next tool or save calls loadPrevBitmap to capture it as a history entry.
     */
    private boolean isFromFilter = false, isFromAdjustMent = false, isFromFrames = false;

    private ArrayList<View> mViews = new ArrayList<View>();

    /**
     * Marks that the user has edited since the last successful save. onBackPressed uses it to
     * decide between the save-changes dialog and a plain exit.
     */
    boolean isEditChange = false;
    private ArrayList<String> framesData = new ArrayList<String>();
    /**
     * Index into framesData of the frame picked on the frame screen; -1 means none was picked, and
     * showFrames skips the auto-apply step.
     */
    private int selectedPos = -1;

    private ArrayList<FrameModel> frame_res = new ArrayList<FrameModel>();

    /**
     * Quality and file type passed to AppUtils.saveBitmap when the composed layout is written out.
     */
    private int image_quality = 100;
    private String photo_type = "jpg";
    private ArrayList<FilterModel> filters_res = new ArrayList<FilterModel>();

    /**
     * Serves the effect, frame and pixel lists. The parent view decides which one was tapped. Each
     * branch clears every isSelected, marks the tapped item, and re-feeds the whole list to the
     * adapter so the highlight moves.
     */
    AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

            // The filtered bitmap is shown right away, but it is only recorded as pending through
            // isFromFilter. It reaches history when loadPrevBitmap commits it on panel close, tool
            // switch or save.
            if (parent == effects_layout) {
                for (int i = 0; i < filters_res.size(); i++) {
                    filters_res.get(i).isSelected = false;
                }
                filters_res.get(position).isSelected = true;
                effectAdpater.addAll(filters_res);
                isEditChange = true;
                ApplayFilterFilesTask applayFilterFilesTask = new ApplayFilterFilesTask(position);
                applayFilterFilesTask.execute();
                isFromFilter = true;

            } else if (parent == frame_layout) {

                for (int i = 0; i < frame_res.size(); i++) {
                    frame_res.get(i).isSelected = false;
                }
                isEditChange = true;

                frame_res.get(position).isSelected = true;
                frameAdapter.addAll(frame_res);

                // The frame image is wrapped as a nine-patch by NinePatchBuilder, so it stretches
                // around the photo's edges instead of scaling uniformly. The drawable is set as
                // the overlay's background and the overlay is made visible once loading completes.
                imageLoader.loadImage(frame_res.get(position).Frame, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        NinePatchDrawable npd = NinePatchBuilder.createNinePatch(getResources(), loadedImage);
                        frame.setBackgroundDrawable(npd);
                        frame.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });

            } else if (parent == pixel_layout) {

                for (int i = 0; i < pixel_res.size(); i++) {
                    pixel_res.get(i).isSelected = false;
                }
                pixel_res.get(position).isSelected = true;
                pixelAdapter.addAll(pixel_res);
                isEditChange = true;
                pixel_layout.setSelection(position);

                Log.v(TAG, "pixel_res.get(position).Pixel==> " + pixel_res.get(position).Pixel);

                // The texture_00.9.data entry removes the overlay and clears the pending-frame
                // flag. Any other entry is loaded as a plain BitmapDrawable on the overlay and
                // marks frames as pending, so the layout is captured on the next commit.
                if (pixel_res.get(position).Pixel.contains("texture_00.9.data")) {
                    frame.setBackgroundDrawable(null);
                    isFromFrames = false;
                } else {
                    imageLoader.loadImage(pixel_res.get(position).Pixel, new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            BitmapDrawable bd_main = new BitmapDrawable(getResources(), loadedImage);
                            frame.setBackgroundDrawable(bd_main);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
                    isFromFrames = true;
                }
            }
        }
    };

    /**
     * Registered with the platform's registerReceiver in onCreate and removed in onDestroy. An
     * ACTION_DASH broadcast carrying sticker_path pushes that path as a new history entry, marks
     * the image as edited, and shows it in the main view.
     */
    BroadcastReceiver stickerReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("ACTION_DASH")) {
                Bundle b = intent.getExtras();
                if (b != null && b.containsKey("sticker_path")) {
                    // initImageLoader runs again here before displayImage is called.
                    initImageLoader();
                    String sticker_path = b.getString("sticker_path");
                    Log.e(TAG, "sticker_path:--NEW " + sticker_path);
                    addImageArray(sticker_path);
                    isEditChange = true;
                    Log.d(TAG, "imageArray ==> " + imageArray.size());
                    imageLoader.displayImage(sticker_path, img_main_background);
                    checkForUndoRedoImage();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash);
        registerStickerReceiver();
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("image_uri")) {
            file_path = getIntent().getExtras().getString("image_uri");
            Log.d(TAG, "file_path==> " + file_path);
            if (!file_path.startsWith("file://")) {
                file_path = "file://" + file_path;
            }
        } else {
            finish();
        }
        // History starts empty. The first entry is pushed later by SaveImageBitmapFromBitmapTask,
        // once the loaded image has been fitted and saved as a temporary file.
        imageArray.clear();
        imageArrayRedo.clear();
        initImageLoader();
        imageLoader.clearMemoryCache();
        imageLoader.clearDiskCache();
        initBroadcastReceiver();
        // One lookup filter and one GPUImage instance are created here and reused by every
        // ApplayFilterFilesTask run.
        filter = new GPUImageLookupFilter();
        gpuImage = new GPUImage(getActivity());
        // Prepares the frames folder before the views are built; the archive copy and unzip this
        // may start run in the background.
        initPathForFrames();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "onResume");
    }

    /**
     * Binds every view, attaches the shared click and item listeners, and tints the icons with the
     * theme color. It then starts loading the source image and, when online, the ad in adLayout.
     */
    private void initView() {

        layout_main_frame = (FrameLayout) findViewById(R.id.layout_main_frame);
        img_main_background = (ImageView) findViewById(R.id.img_main_background);

        mContentRootView = (RelativeLayout) findViewById(R.id.canvasView);
        frame = (ImageView) findViewById(R.id.frame);

        bottom_view_color = (HorizontalScrollView) findViewById(R.id.bottom_view_color);

        ll_bottom_view_color = (LinearLayout) findViewById(R.id.ll_bottom_view_color);
        ll_reset_adjustment = (LinearLayout) findViewById(R.id.ll_reset_adjustment);
        ll_reset_adjustment.setOnClickListener(mOnClickListener);
        img_reset_adjustment = (ImageView) findViewById(R.id.img_reset_adjustment);

        img_crop = (ImageView) findViewById(R.id.img_crop);
        img_add_photo = (ImageView) findViewById(R.id.img_add_photo);
        img_emoji = (ImageView) findViewById(R.id.img_emoji);
        img_textplus = (ImageView) findViewById(R.id.img_textplus);
        img_effect = (ImageView) findViewById(R.id.img_effect);
        img_save = (ImageView) findViewById(R.id.img_save);
        img_redo = (ImageView) findViewById(R.id.img_redo);
        img_undo = (ImageView) findViewById(R.id.img_undo);
        img_reset = (ImageView) findViewById(R.id.img_reset);

        ll_img_undo = (LinearLayout) findViewById(R.id.ll_img_undo);
        ll_img_reset = (LinearLayout) findViewById(R.id.ll_img_reset);
        ll_img_redo = (LinearLayout) findViewById(R.id.ll_img_redo);
        ll_img_save = (LinearLayout) findViewById(R.id.ll_img_save);
        ll_img_redo.setOnClickListener(mOnClickListener);
        ll_img_undo.setOnClickListener(mOnClickListener);
        ll_img_reset.setOnClickListener(mOnClickListener);
        ll_img_save.setOnClickListener(mOnClickListener);

        ll_img_crop = (LinearLayout) findViewById(R.id.ll_img_crop);
        ll_img_crop.setOnClickListener(mOnClickListener);
        ll_img_add_photo = (LinearLayout) findViewById(R.id.ll_img_add_photo);
        ll_img_add_photo.setOnClickListener(mOnClickListener);
        ll_img_emoji = (LinearLayout) findViewById(R.id.ll_img_emoji);
        ll_img_emoji.setOnClickListener(mOnClickListener);
        ll_img_textplus = (LinearLayout) findViewById(R.id.ll_img_textplus);
        ll_img_textplus.setOnClickListener(mOnClickListener);
        ll_img_effect = (LinearLayout) findViewById(R.id.ll_img_effect);
        ll_img_effect.setOnClickListener(mOnClickListener);
        findViewById(R.id.ll_img_cropper).setOnClickListener(mOnClickListener);
        ll_img_brightness = (LinearLayout) findViewById(R.id.ll_img_brightness);
        ll_img_contrast = (LinearLayout) findViewById(R.id.ll_img_contrast);
        ll_img_saturation = (LinearLayout) findViewById(R.id.ll_img_saturation);
        ll_img_exposure = (LinearLayout) findViewById(R.id.ll_img_exposure);
        ll_img_hue = (LinearLayout) findViewById(R.id.ll_img_hue);
        ll_img_temp = (LinearLayout) findViewById(R.id.ll_img_temp);

        img_brightness = (ImageView) findViewById(R.id.img_brightness);
        img_contrast = (ImageView) findViewById(R.id.img_contrast);
        img_saturation = (ImageView) findViewById(R.id.img_saturation);
        img_exposure = (ImageView) findViewById(R.id.img_exposure);
        img_hue = (ImageView) findViewById(R.id.img_hue);
        img_temp = (ImageView) findViewById(R.id.img_temp);

        pixel_hor = (LinearLayout) findViewById(R.id.pixel_hor);
        pixel_layout = (HListView) findViewById(R.id.pixel_layout);
        pixelAdapter = new PixelAdapter(getActivity());
        pixel_layout.setAdapter(pixelAdapter);
        pixel_layout.setOnItemClickListener(mOnItemClickListener);


        ll_img_brightness.setOnClickListener(mOnClickListener);
        ll_img_contrast.setOnClickListener(mOnClickListener);
        ll_img_saturation.setOnClickListener(mOnClickListener);
        ll_img_exposure.setOnClickListener(mOnClickListener);
        ll_img_hue.setOnClickListener(mOnClickListener);
        ll_img_temp.setOnClickListener(mOnClickListener);

        ll_adjustSeekbar = (LinearLayout) findViewById(R.id.ll_adjustSeekbar);
        seekbar_adjust_color = (SeekBar) findViewById(R.id.seekbar_adjust);
        seekbar_adjust_color.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
        seekbar_adjustHue = (ColorSeekBar) findViewById(R.id.seekbar_adjust_hue);

        try {
            // The theme color comes from saved preferences and defaults to #212121; MULTIPLY tints
            // each icon with it. A malformed stored color makes Color.parseColor throw, and the
            // rest of this block, including the touch listener reset, is skipped.
            int appColor = Color.parseColor(AppUtils.getString(getActivity(), "APP_COLOR_THEME", "#212121"));
            img_reset.setColorFilter(appColor, PorterDuff.Mode.MULTIPLY);
            img_crop.setColorFilter(appColor, PorterDuff.Mode.MULTIPLY);
            img_add_photo.setColorFilter(appColor, PorterDuff.Mode.MULTIPLY);
            img_emoji.setColorFilter(appColor, PorterDuff.Mode.MULTIPLY);
            img_brightness.setColorFilter(appColor, PorterDuff.Mode.MULTIPLY);
            img_contrast.setColorFilter(appColor, PorterDuff.Mode.MULTIPLY);
            img_saturation.setColorFilter(appColor, PorterDuff.Mode.MULTIPLY);
            img_exposure.setColorFilter(appColor, PorterDuff.Mode.MULTIPLY);
            img_hue.setColorFilter(appColor, PorterDuff.Mode.MULTIPLY);
            img_temp.setColorFilter(appColor, PorterDuff.Mode.MULTIPLY);
            img_reset_adjustment.setColorFilter(appColor, PorterDuff.Mode.MULTIPLY);

            img_textplus.setColorFilter(appColor, PorterDuff.Mode.MULTIPLY);
            img_effect.setColorFilter(appColor, PorterDuff.Mode.MULTIPLY);
            img_save.setColorFilter(appColor, PorterDuff.Mode.MULTIPLY);
            img_undo.setColorFilter(appColor, PorterDuff.Mode.MULTIPLY);
            img_redo.setColorFilter(appColor, PorterDuff.Mode.MULTIPLY);

            img_main_background.setOnTouchListener(null);

        } catch (Exception e) {
            e.printStackTrace();
        }

        resetMainIndicatorView();

        effects_hor = (LinearLayout) findViewById(R.id.effects_hor);
        effects_layout = (HListView) findViewById(R.id.effects_layout);
        effectAdpater = new EffectAdpater(getActivity());
        effects_layout.setAdapter(effectAdpater);
        effects_layout.setOnItemClickListener(mOnItemClickListener);

        frame_hor = (LinearLayout) findViewById(R.id.frame_hor);
        frame_layout = (HListView) findViewById(R.id.frame_layout);
        frameAdapter = new FrameAdapter(getActivity());
        frame_layout.setAdapter(frameAdapter);
        frame_layout.setOnItemClickListener(mOnItemClickListener);

        // isCrop is false, so the bitmap is used at its loaded size; getBitmapSize then fits it to
        // the measured view.
        displayImage(file_path, false);

        if (AppUtils.isNetworkAvailable(getActivity())) {
            startLoadAdd(R.id.adLayout);
        }
        // History is still empty at this point, so undo, redo and reset start disabled.
        checkForUndoRedoImage();
    }

    private void resetRetap() {
        retapBrightness = false;
        retapContrast = false;
        retapSaturation = false;
        retapExposure = false;
        retapHue = false;
        retapTemp = false;
    }

    /**
     * Bakes the current color filter into the image by capturing the view, then clears the filter
     * so the next adjustment applies on top of the baked result. It does not push anything to
     * history; loadPrevBitmap does that.
     */
    public void loadNewBitmaptoImageView(ImageView imageView) {
        if (imageView == img_main_background) {
            Bitmap newBitmap = AppUtils.captureView(img_main_background);
            imageView.setColorFilter(null);
            imageView.setImageBitmap(newBitmap);
        }
    }

    /**
     * Sets the range and neutral thumb position for whichever From* flag is set: 0..200 at 100 for
     * the five value adjustments, and 0..510 at 255 for temperature. With no flag set, the seek
     * bar is left unchanged.
     */
    private void adjustSeekbarMaxAndProgress() {

        if (FromBrightness) {
            seekbar_adjust_color.setMax(200);
            seekbar_adjust_color.setProgress(100);
        } else if (FromContrast) {
            seekbar_adjust_color.setMax(200);
            seekbar_adjust_color.setProgress(100);
        } else if (FromExposure) {
            seekbar_adjust_color.setMax(200);
            seekbar_adjust_color.setProgress(100);
        } else if (FromHue) {
            seekbar_adjust_color.setMax(200);
            seekbar_adjust_color.setProgress(100);
        } else if (FromSaturation) {
            seekbar_adjust_color.setMax(200);
            seekbar_adjust_color.setProgress(100);
        } else if (FromTemp) {
            seekbar_adjust_color.setMax(510);
            seekbar_adjust_color.setProgress(255);
        }

    }

    /**
     * Commits any pending filter or adjustment, closes every panel, and sends the newest history
     * path to StickerActivity with request code 333.
     */
    private void ApplySticker() {

        if (isFromFilter) {
            loadPrevBitmap(img_main_background);
        }

        if (isFromAdjustMent) {
            loadPrevBitmap(img_main_background);
        }

        processAd();
        rotateAd();

        resetFilterIcon();
        resetAdjustmentIcon();
        resetMenu();

        ll_img_undo.setVisibility(View.VISIBLE);
        ll_img_redo.setVisibility(View.VISIBLE);
        ll_img_reset.setVisibility(View.VISIBLE);
        try {

            clearAdView(false);
            // Null entries are stripped from history first, because SaveImageBitmapFromBitmapTask
            // pushes its result even when the temp save returned null. With an empty history,
            // get(-1) throws, the exception is caught, and the sticker screen does not open.
            imageArray.removeAll(Collections.singleton(null));

            final Intent intent = new Intent(getActivity(), StickerActivity.class);
            intent.putExtra("image_path", imageArray.get(imageArray.size() - 1));
            if (AppUtils.isNetworkAvailable(getActivity())) {
                processDirectAd(getActivity(), new OnAdsListner() {

                    @Override
                    public void onAdsDismissed() {
                        startActivityForResult(intent, 333);
                    }
                });
            } else {
                startActivityForResult(intent, 333);
            }
            checkForUndoRedoImage();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void menuSelected(View view) {
        view.setBackgroundColor(getResources().getColor(
                R.color.back_bottom_menu_selected));
    }

    /**
     * Unhighlights the six adjustment tabs and clears all six mode flags. Callers set exactly one
     * flag afterwards, so the seek bar listener drives a single adjustment.
     */
    public void resetMainIndicatorView() {

        ll_img_brightness
                .setBackgroundColor(getResources().getColor(
                        R.color.back_bottom_menu_unselected));
        ll_img_contrast
                .setBackgroundColor(getResources().getColor(
                        R.color.back_bottom_menu_unselected));
        ll_img_exposure
                .setBackgroundColor(getResources().getColor(
                        R.color.back_bottom_menu_unselected));
        ll_img_hue
                .setBackgroundColor(getResources().getColor(
                        R.color.back_bottom_menu_unselected));
        ll_img_saturation
                .setBackgroundColor(getResources().getColor(
                        R.color.back_bottom_menu_unselected));
        ll_img_temp
                .setBackgroundColor(getResources().getColor(
                        R.color.back_bottom_menu_unselected));

        FromBrightness = false;
        FromContrast = false;
        FromExposure = false;
        FromHue = false;
        FromSaturation = false;
        FromTemp = false;
    }

    public void AdjustmentSelected(LinearLayout ll_view) {

        ll_view.setBackgroundColor(getResources().getColor(
                R.color.back_bottom_menu_selected));
    }


    /**
     * Unhighlights the five main toolbar buttons.
     */
    public void resetMenu() {
        ll_img_add_photo
                .setBackgroundColor(getResources().getColor(
                        R.color.back_bottom_menu_unselected));
        ll_img_textplus
                .setBackgroundColor(getResources().getColor(
                        R.color.back_bottom_menu_unselected));
        ll_img_effect
                .setBackgroundColor(getResources().getColor(
                        R.color.back_bottom_menu_unselected));
        ll_img_emoji
                .setBackgroundColor(getResources().getColor(
                        R.color.back_bottom_menu_unselected));

        ll_img_crop
                .setBackgroundColor(getResources().getColor(
                        R.color.back_bottom_menu_unselected));
    }

    /**
     * Toggles the adjustment panel. Pending filter or frame work is committed first, so the
     * adjustments start from a flattened image.
     */
    private void ApplyAdjustMent() {

        if (isFromFilter) {
            loadPrevBitmap(img_main_background);
        }

        if (isFromFrames) {
            loadPrevBitmap(layout_main_frame);
        }

        processAd();
        rotateAd();

        resetFilterIcon();
        resetAdjustmentIcon();
        resetFramesIcon();

        // Closing the panel brings back undo, redo and reset. hideView fades for 100 ms, so the
        // visibility read here stays VISIBLE until the fade ends.
        if (ll_bottom_view_color.getVisibility() == View.VISIBLE) {
            hideView(ll_bottom_view_color);
            hideView(ll_adjustSeekbar);
            ll_img_undo.setVisibility(View.VISIBLE);
            ll_img_redo.setVisibility(View.VISIBLE);
            ll_img_reset.setVisibility(View.VISIBLE);
            try {
                ll_img_add_photo
                        .setBackgroundColor(getResources().getColor(
                                R.color.back_bottom_menu_unselected));
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // Opening the panel makes the history buttons INVISIBLE, which keeps their space in
            // the layout. Brightness is the default tab, and its slider is reset to neutral.
            showView(ll_bottom_view_color);
            showView(ll_adjustSeekbar);
            ll_img_undo.setVisibility(View.INVISIBLE);
            ll_img_redo.setVisibility(View.INVISIBLE);
            ll_img_reset.setVisibility(View.INVISIBLE);
            try {
                ll_img_add_photo
                        .setBackgroundColor(getResources().getColor(
                                R.color.back_bottom_menu_selected));
                if (ll_adjustSeekbar.getVisibility() != View.VISIBLE) {
                    ll_adjustSeekbar.setVisibility(View.VISIBLE);
                }
                resetRetap();
                resetMainIndicatorView();
                AdjustmentSelected(ll_img_brightness);
                bottom_view_color.requestChildFocus(ll_img_brightness, ll_img_brightness);
                FromBrightness = true;
                adjustSeekbarMaxAndProgress();
                if (seekbar_adjustHue.getVisibility() == View.VISIBLE) {
                    seekbar_adjustHue.setVisibility(View.GONE);
                    seekbar_adjust_color.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        checkForUndoRedoImage();

    }

    /**
     * Toggles the pixel overlay panel. Opening it marks frames as pending, rescans the frames
     * folder for .data textures, and lets showSnows fill the list and apply its second entry.
     */
    private void ApplySnowEffect() {
        processAd();
        rotateAd();

        resetFilterIcon();
        resetAdjustmentIcon();

        if (isFromFilter) {
            loadPrevBitmap(img_main_background);
        }

        if (isFromAdjustMent) {
            loadPrevBitmap(img_main_background);
        }

        isFromFrames = true;
        try {
            if (pixel_hor.getVisibility() == View.VISIBLE) {
                hideView(pixel_hor);
                ll_img_undo.setVisibility(View.VISIBLE);
                ll_img_redo.setVisibility(View.VISIBLE);
                ll_img_reset.setVisibility(View.VISIBLE);
                try {
                    ll_img_crop
                            .setBackgroundColor(getResources().getColor(
                                    R.color.back_bottom_menu_unselected));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                showView(pixel_hor);
                frame.setVisibility(View.VISIBLE);

                ll_img_undo.setVisibility(View.INVISIBLE);
                ll_img_redo.setVisibility(View.INVISIBLE);
                ll_img_reset.setVisibility(View.INVISIBLE);
                try {
                    ll_img_crop
                            .setBackgroundColor(getResources().getColor(
                                    R.color.back_bottom_menu_selected));

                    snowEffectArray.clear();
                    // getfile returns the shared fileSnowList, so snowEffectArray ends up
                    // referring to that same list object.
                    snowEffectArray = getfile(new File(AppConstants.systemFilesPath + "frames/"));
                    snowEffect = snowEffectArray.size();

                    for (int i = 0; i < snowEffectArray.size(); i++) {
                        Log.e(TAG, "snowEffectArray " + i + " ==> " + snowEffectArray.get(i));
                    }

                    try {
                        showSnows();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            checkForUndoRedoImage();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The list of models is built off the main thread only once, guarded by pixelLoaded. Selecting
     * item 1 and loading its texture both need at least two entries, which is why both are guarded
     * by size > 1.
     */
    private void showSnows() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... params) {

                try {

                    if (!pixelLoaded) {
                        addSnow();
                        pixelLoaded = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;

            }

            @Override
            protected void onPostExecute(Void result) {
                Log.e("b", "clickedpost");
                super.onPostExecute(result);


                for (int i = 0; i < pixel_res.size(); i++) {
                    pixel_res.get(i).isSelected = false;
                }
                if (pixel_res.size() > 1) {
                    pixel_res.get(1).isSelected = true;
                }
                pixelAdapter.addAll(pixel_res);
                if (!pixel_res.isEmpty() && pixel_res.size() > 1) {

                    pixel_layout.setSelection(1);
                    imageLoader.loadImage(pixel_res.get(1).Pixel, new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            BitmapDrawable bd_main = new BitmapDrawable(getResources(), loadedImage);

                            frame.setBackgroundDrawable(bd_main);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
                }
            }
        }.execute();
    }

    /**
     * Wraps every URI in snowEffectArray as an unselected PixelModel, replacing the previous
     * contents of pixel_res.
     */
    private void addSnow() {
        pixel_res.clear();
        for (int i = 0; i < snowEffectArray.size(); i++) {
            pixel_res.add(new PixelModel(snowEffectArray.get(i), false));
            Log.e("b", "clicked" + pixel_res);
        }
    }

    public ArrayList<String> getfile(File dir) {
        File listFile[] = dir.listFiles();
        if (listFile != null && listFile.length > 0) {
            for (int i = 0; i < listFile.length; i++) {
                if (listFile[i].isDirectory()) {
                    fileSnowList.add(listFile[i].getAbsolutePath());
                    getfileSize(listFile[i]);
                } else {
                    if (listFile[i].getName().endsWith(".data") && !listFile[i].getName().endsWith("down.data") && !listFile[i].getName().endsWith("thumb.data")) {
                        String tmp = "file://" + listFile[i].getAbsolutePath();
                        fileSnowList.add(tmp);
                    }
                }

            }
        }

        return fileSnowList;
    }

    /**
     * If the frame panel is open, this just closes it. Otherwise it opens FrameActivity with
     * request code 222, and onActivityResult builds the frame list from what comes back. Pending
     * filter or adjustment work is committed first.
     */
    private void ApplyFrame() {
        if (isFromFilter) {
            loadPrevBitmap(img_main_background);
        }
        if (isFromAdjustMent) {
            loadPrevBitmap(img_main_background);
        }

        processAd();
        rotateAd();

        resetFilterIcon();
        resetAdjustmentIcon();
        resetMenu();

        try {
            if (frame_hor.getVisibility() == View.VISIBLE) {
                hideView(frame_hor);
                try {
                    ll_img_emoji
                            .setBackgroundColor(getResources().getColor(
                                    R.color.back_bottom_menu_unselected));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ll_img_undo.setVisibility(View.VISIBLE);
                ll_img_redo.setVisibility(View.VISIBLE);
                ll_img_reset.setVisibility(View.VISIBLE);

            } else {

                final Intent intent = new Intent(this, FrameActivity.class);
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    processDirectAd(getActivity(), new OnAdsListner() {
                        @Override
                        public void onAdsDismissed() {
                            startActivityForResult(intent, 222);
                        }
                    });
                } else {
                    startActivityForResult(intent, 222);
                }
            }

            checkForUndoRedoImage();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Commits all three kinds of pending work, then opens TextActivity with the newest history
     * path and request code 444. The text result is pushed as a new history entry in
     * onActivityResult.
     */
    private void ApplyText() {
        if (isFromFilter) {
            loadPrevBitmap(img_main_background);
        }

        if (isFromAdjustMent) {
            loadPrevBitmap(img_main_background);
        }

        if (isFromFrames) {
            loadPrevBitmap(layout_main_frame);
        }

        ll_img_undo.setVisibility(View.VISIBLE);
        ll_img_redo.setVisibility(View.VISIBLE);
        ll_img_reset.setVisibility(View.VISIBLE);

        processAd();
        rotateAd();

        resetFilterIcon();
        resetAdjustmentIcon();
        resetFramesIcon();

        try {
            if (effects_hor.getVisibility() == View.VISIBLE) {
                hideView(effects_hor);
            }

            clearAdView(false);

            final Intent intent = new Intent(getActivity(), TextActivity.class);
            intent.putExtra("image_path", imageArray.get(imageArray.size() - 1));
            if (AppUtils.isNetworkAvailable(getActivity())) {
                processDirectAd(getActivity(), new OnAdsListner() {

                    @Override
                    public void onAdsDismissed() {
                        startActivityForResult(intent, 444);
                    }
                });
            } else {
                startActivityForResult(intent, 444);
            }

            checkForUndoRedoImage();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only adjustment and frame work is committed here, not isFromFilter. Picking filters one
     * after another therefore replaces the filtered view each time instead of stacking, because
     * every filter task reads from the same filtered_img base.
     */
    private void ApplyEffectFilter() {
        if (isFromAdjustMent) {
            loadPrevBitmap(img_main_background);
        }

        if (isFromFrames) {
            loadPrevBitmap(layout_main_frame);
        }

        try {
            processAd();
            rotateAd();

            resetAdjustmentIcon();
            resetFramesIcon();
            try {
                // The twenty filter items are built once; filters_loaded keeps later panel
                // openings from rebuilding the list.
                if (!filters_loaded) {
                    showFilters();
                    filters_loaded = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (effects_hor.getVisibility() == View.VISIBLE) {

                hideView(effects_hor);
                ll_img_undo.setVisibility(View.VISIBLE);
                ll_img_redo.setVisibility(View.VISIBLE);
                ll_img_reset.setVisibility(View.VISIBLE);
                try {
                    ll_img_effect
                            .setBackgroundColor(getResources().getColor(
                                    R.color.back_bottom_menu_unselected));
                    // Closing the panel commits the filtered view as a new history entry.
                    loadPrevBitmap(img_main_background);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {

                // Opening the panel reloads the newest history entry as the filter base. Loading
                // is asynchronous, so a filter tapped before it finishes is applied to the
                // previous filtered_img.
                imageLoader.loadImage(imageArray.get(imageArray.size() - 1), new ImageLoadingListener() {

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
                        filtered_img = loadedImage;
                        setProgress(false);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        setProgress(false);
                    }
                });
                showView(effects_hor);
                ll_img_undo.setVisibility(View.INVISIBLE);
                ll_img_redo.setVisibility(View.INVISIBLE);
                ll_img_reset.setVisibility(View.INVISIBLE);
                try {
                    ll_img_effect
                            .setBackgroundColor(getResources().getColor(
                                    R.color.back_bottom_menu_selected));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            checkForUndoRedoImage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unhighlights the effects button and fades the effects panel out.
     */
    private void resetFilterIcon() {
        try {
            ll_img_effect
                    .setBackgroundColor(getResources().getColor(
                            R.color.back_bottom_menu_unselected));
            hideView(effects_hor);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Unhighlights the frames button and fades the frame list out.
     */
    private void resetFramesIcon() {
        try {
            ll_img_emoji
                    .setBackgroundColor(getResources().getColor(
                            R.color.back_bottom_menu_unselected));
            hideView(frame_hor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unhighlights the adjustment button and fades out both the adjustment tabs and the seek bar
     * row.
     */
    private void resetAdjustmentIcon() {
        try {
            ll_img_add_photo
                    .setBackgroundColor(getResources().getColor(
                            R.color.back_bottom_menu_unselected));
            hideView(ll_bottom_view_color);
            hideView(ll_adjustSeekbar);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Commits the image view as it is currently displayed, color filter included. It clears the
     * filter and adjustment flags, saves the capture as a temp file named by the combined history
     * size, and pushes that path.
     */
    public void loadPrevBitmap(ImageView view) {


        isFromFilter = false;
        isFromAdjustMent = false;
        Bitmap savedImgBitmap = AppUtils.captureView(view);
        // The name counts both stacks so it differs from every live entry's name. For example, 3
        // undo entries plus 1 redo entry give "4".
        addImageArray(AppUtils.saveTempImage(getActivity(), savedImgBitmap, String.valueOf(imageArray.size() + imageArrayRedo.size())));
        // Display and filter clearing are posted to the UI thread, so the captured pixels replace
        // the tinted view. The frame overlay is hidden when frames were pending.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {

                imageLoader.displayImage(imageArray.get(imageArray.size() - 1), img_main_background);
                img_main_background.setColorFilter(null);
                if (isFromFrames) {
                    frame.setVisibility(View.GONE);
                }

            }
        });
        Log.d(TAG, "ImageArrayUndo Size ==> " + String.valueOf(imageArray.size()));

    }

    /**
     * Same commit as the ImageView variant, but it captures the whole frame layout. The overlay
     * frame is therefore baked into the new entry, which is why the overlay is hidden afterwards.
     */
    public void loadPrevBitmap(FrameLayout layout) {

        isFromFilter = false;
        isFromAdjustMent = false;
        Bitmap savedImgBitmap = AppUtils.captureLayout(layout);
        addImageArray(AppUtils.saveTempImage(getActivity(), savedImgBitmap, String.valueOf(imageArray.size() + imageArrayRedo.size())));
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                imageLoader.displayImage(imageArray.get(imageArray.size() - 1), img_main_background);
                img_main_background.setColorFilter(null);

                if (isFromFrames) {
                    frame.setVisibility(View.GONE);
                }
            }
        });
        Log.d(TAG, "ImageArrayUndo Size ==> " + String.valueOf(imageArray.size()));
    }

    /**
     * Listens on the local broadcast bus for "<package>.UPDATE_ACTION", which
     * UpdateAppStatusReciever handles. destoryBroadcastReceiver removes it in onDestroy.
     */
    private void initBroadcastReceiver() {

        try {
            updateAppStatusReciever = new UpdateAppStatusReciever();
            IntentFilter filter = new IntentFilter();
            filter.addAction(getActivity().getPackageName() + ".UPDATE_ACTION");
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(updateAppStatusReciever, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void destoryBroadcastReceiver() {
        try {
            if (updateAppStatusReciever != null) {
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(updateAppStatusReciever);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Teardown removes the sticker receiver, asks AppUtils to clear the temp directory, clears the
     * ad view and removes the local receiver. Each step runs inside one try, so a throw skips the
     * steps after it.
     */
    @Override
    public void onDestroy() {
        try {

            unregisterStickerReceiver();
            AppUtils.clearTempDir();
            clearAdView(true);
            destoryBroadcastReceiver();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Full-screen transparent dialog with three actions. Close dismisses it. Save bumps the
     * save_image_count preference and runs SaveFilesTask with finish set. Exit restarts at
     * SplashActivity with the task cleared, after an ad when online.
     */
    public void ShowSaveChangesDialog() {

        final Dialog dialog = new Dialog(AppUtils.getDialogTheme(getActivity()));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

            View view = getLayoutInflater().inflate(R.layout.dialog_save_change, null);

            TextView tvTitleText = (TextView) view.findViewById(R.id.tvTitleText);
            tvTitleText.setTypeface(AppUtils.getMediumTypeface(getActivity()));
            ImageView iv_close_dialog = (ImageView) view.findViewById(R.id.iv_close_dialog);
            TextView txt_save = (TextView) view.findViewById(R.id.txt_save);
            TextView txt_exit = (TextView) view.findViewById(R.id.txt_exit);

            dialog.setContentView(view);
            dialog.show();

            iv_close_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    processAd();
                    rotateAd();
                    dialog.dismiss();
                }
            });
            txt_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    processAd();
                    rotateAd();
                    int saveCount = AppUtils.getInt(getActivity(), "save_image_count", 0);
                    AppUtils.saveInt(getActivity(), "save_image_count", saveCount + 1);

                    dialog.dismiss();
                    new SaveFilesTask(true, true).execute(layout_main_frame);
                }
            });
            txt_exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    processAd();
                    rotateAd();
                    dialog.dismiss();
                    final Intent intent = new Intent(DashActivity.this, SplashActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    if (AppUtils.isNetworkAvailable(getActivity())) {
                        processDirectAd(getActivity(), new OnAdsListner() {

                            @Override
                            public void onAdsDismissed() {
                                startActivity(intent);
                                getActivity().finish();
                            }
                        });
                    } else {
                        startActivity(intent);
                        getActivity().finish();
                    }
                }
            });
        }
    }

    /**
     * Wraps each frame URI from framesData as an unselected FrameModel, replacing the previous
     * contents of frame_res.
     */
    private void addFrames() {
        frame_res.clear();
        for (int i = 0; i < framesData.size(); i++) {
            frame_res.add(new FrameModel(framesData.get(i), false));
            Log.e(TAG, "framesData.get(i) ++>" + framesData.get(i));
        }
    }

    /**
     * Builds the frame list off the main thread, then marks and auto-applies the picked frame as a
     * nine-patch overlay. selectedPos must be a valid index into framesData, or get throws on the
     * main thread.
     */
    private void showFrames() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... params) {

                try {
                    addFrames();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;

            }

            @Override
            protected void onPostExecute(Void result) {
                Log.e("b", "clickedpost");
                super.onPostExecute(result);

                if (selectedPos != -1) {
                    isEditChange = true;
                    frame_res.get(selectedPos).isSelected = true;
                    frame_layout.setSelection(selectedPos);
                    frame_layout.smoothScrollToPosition(selectedPos, selectedPos);
                    imageLoader.loadImage(frame_res.get(selectedPos).Frame, new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            NinePatchDrawable npd = NinePatchBuilder.createNinePatch(getResources(), loadedImage);
                            frame.setBackgroundDrawable(npd);
                            frame.setVisibility(View.VISIBLE);
                            frame_layout.setSelection(selectedPos);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
                }
                frameAdapter.addAll(frame_res);
            }
        }.execute();
    }

    /**
     * Back closes whichever tool panel is open first. With no panel open, unsaved edits bring up
     * the save-changes dialog; otherwise the screen finishes, after an ad when a network is
     * available.
     */
    @Override
    public void onBackPressed() {

        processAd();
        rotateAd();
        ll_img_undo.setVisibility(View.VISIBLE);
        ll_img_redo.setVisibility(View.VISIBLE);
        ll_img_reset.setVisibility(View.VISIBLE);
        if (effects_hor.getVisibility() == View.VISIBLE) {
            hideView(effects_hor);
            setProgress(false);
            checkForUndoRedoImage();
        } else if (pixel_hor.getVisibility() == View.VISIBLE) {
            hideView(pixel_hor);
            setProgress(false);
            checkForUndoRedoImage();
        } else if (ll_bottom_view_color.getVisibility() == View.VISIBLE) {
            hideView(ll_bottom_view_color);
            hideView(ll_adjustSeekbar);
            setProgress(false);
            checkForUndoRedoImage();
        } else if (isEditChange) {
            ShowSaveChangesDialog();
        } else {
            if (AppUtils.isNetworkAvailable(getActivity())) {
                processDirectAd(getActivity(), new OnAdsListner() {

                    @Override
                    public void onAdsDismissed() {
                        getActivity().finish();
                    }
                });
            } else {
                getActivity().finish();
            }
        }
    }

    /**
     * Dispatches on the request code set by the launcher methods: 444 text, 393 crop, 292 gallery,
     * 222 frame picker. The progress indicator is cleared first, whatever the outcome.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        setProgress(false);
        Log.e(TAG, "requestCode: " + requestCode);
        Log.e(TAG, "resultCode : " + resultCode);
        if (requestCode == 444) {
            if (AppUtils.isNetworkAvailable(getActivity())) {
                startLoadAdd(R.id.adLayout);
            }

            if (resultCode == RESULT_OK) {
                // A non-empty text_path becomes a new history entry and is shown in the main view.
                // Both caches are cleared first so a reused path is decoded fresh.
                if (data != null && data.getExtras() != null && data.getExtras().containsKey("text_path")) {
                    final String textpath = data.getStringExtra("text_path");
                    if (textpath == null || textpath.length() == 0) {
                    } else {
                        try {
                            imageLoader.clearDiskCache();
                            imageLoader.clearMemoryCache();
                            addImageArray(textpath);
                            Log.d(TAG, "imageArray ==> " + imageArray.size());
                            imageLoader.loadImage(textpath, new ImageLoadingListener() {

                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                    setProgress(true);
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    setProgress(false);
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
                                    img_main_background.setImageBitmap(loadedImage);
                                    isEditChange = true;
                                    setProgress(false);
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {
                                    setProgress(false);
                                }
                            });
                            checkForUndoRedoImage();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else if (requestCode == 393) {
            if (AppUtils.isNetworkAvailable(getActivity())) {
                startLoadAdd(R.id.adLayout);
            }
            // "finish" in cropp_path is the crop screen's back.
            if (resultCode == RESULT_OK && data != null && !"finish".equals(data.getStringExtra("cropp_path"))) {
                // A crop result goes through displayImage with isCrop set, so it is scaled to the
                // screen width before it is fitted and saved as a new entry.
                displayImage(data.getStringExtra("cropp_path"), true);
            }
        } else if (requestCode == 292) {
            if (AppUtils.isNetworkAvailable(getActivity())) {
                startLoadAdd(R.id.adLayout);
            }
            if (resultCode == RESULT_OK) {
                processAd();
                rotateAd();
                // photoFile is replaced only when the picked URI resolves to a non-empty path;
                // otherwise the existing photoFile is checked.
                if (data != null && data.getData() != null) {
                    Uri pickedUri = data.getData();
                    Log.e(TAG, "pickedUri : " + pickedUri.getPath());

                    String selectedImagePath = UriPathResolver.getPath(getActivity(), pickedUri);

                    if (selectedImagePath == null || selectedImagePath.length() == 0) {
                    } else {
                        Log.e(TAG, "selectedImagePath : " + selectedImagePath);
                        photoFile = new File(selectedImagePath);
                        Log.e(TAG, "photoFile : " + photoFile.getAbsolutePath());
                    }
                }
                // A readable file replaces file_path and is reloaded through displayImage. A
                // missing file shows the "picture not in memory card" message.
                if (photoFile != null && photoFile.exists()) {
                    file_path = photoFile.getAbsolutePath();
                    Log.e(TAG, "file_path::" + file_path);
                    displayImage(file_path, false);
                } else {
                    AlertHelper.showMessage(getActivity(), getString(R.string.Picture_not_exist_in_memory_card));
                }
                checkForUndoRedoImage();
            }
        } else if (requestCode == 222) {
            if (resultCode == RESULT_OK) {
                // The frame screen returns the full list of frame URIs plus the picked index.
                // showFrames uses both to fill frame_layout and apply the chosen frame.
                if (data != null && data.getExtras() != null && data.getExtras().containsKey("Frame_Array")) {
                    framesData.clear();
                    framesData = data.getStringArrayListExtra("Frame_Array");
                    Log.d(TAG, "framesData Size==> " + framesData.size());
                    if (framesData == null || framesData.isEmpty()) {
                    } else {
                        try {
                            ll_img_emoji
                                    .setBackgroundColor(getResources().getColor(
                                            R.color.back_bottom_menu_selected));
                            selectedPos = data.getExtras().getInt("Frame_Position");
                            Log.d(TAG, "Selected Pos==> " + selectedPos);
                            showFrames();
                            showView(frame_hor);
                            ll_img_undo.setVisibility(View.INVISIBLE);
                            ll_img_redo.setVisibility(View.INVISIBLE);
                            ll_img_reset.setVisibility(View.INVISIBLE);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                checkForUndoRedoImage();
            }
        }
    }

    /**
     * Scales both sides by ratio and truncates to int. For example, 1000x800 at 0.72 gives
     * 720x576.
     */
    public Bitmap ScaleBitmap(Bitmap input, float ratio) {
        int scaleHeight = (int) (input.getHeight() * ratio);
        int scaleWidth = (int) (input.getWidth() * ratio);
        return Bitmap.createScaledBitmap(input, scaleWidth, scaleHeight, true);

    }

    /**
     * Ratio of the usable screen width to the bitmap width. For example, a 1080 px screen with 20
     * px margins on each side and a 2080 px bitmap gives 1040 / 2080 = 0.5.
     */
    private float getBitmapScalingFactor(Bitmap img) {
        int width = getWindowManager().getDefaultDisplay().getWidth();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) (img_main_background.getLayoutParams());
        int leftMargin = layoutParams.leftMargin;
        int rightMargin = layoutParams.rightMargin;
        int totalMargin = leftMargin + rightMargin;

        return (float) (width - (totalMargin)) / img.getWidth();
    }

    /**
     * The path is evicted from both loader caches first, so a crop output rewritten at the same
     * path is decoded again. On completion the bitmap is optionally scaled to the screen width and
     * passed to updateUiheight.
     */
    private void displayImage(final String imgFilePath, final boolean isCrop) {
        Log.e(TAG, "file_path:" + imgFilePath);
        MemoryCacheUtils.removeFromCache(imgFilePath, imageLoader.getMemoryCache());
        DiskCacheUtils.removeFromCache(imgFilePath, imageLoader.getDiskCache());
        imageLoader.loadImage(imgFilePath, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                Log.e(TAG, "onLoadingStarted");
                setProgress(true);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                Log.e(TAG, "onLoadingFailed");
                setProgress(false);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                Log.e(TAG, "Image Loaded");

                if (isCrop) {
                    final float scaleValue = getBitmapScalingFactor(loadedImage);
                    final Bitmap scaledBitmap = ScaleBitmap(loadedImage, scaleValue);
                    updateUiheight(scaledBitmap);
                } else {
                    updateUiheight(loadedImage);
                }
                setProgress(false);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                Log.e(TAG, "onLoadingCancelled");
                setProgress(false);
            }
        });
    }

    /**
     * Reloads the sticker file at sticker_path, bypassing the cache, and only logs the decoded
     * size.
     */
    public void loadBitmapofStickerPhoto(String sticker_path) {
        Log.e(TAG, "sticker_path OLD:" + sticker_path);
        MemoryCacheUtils.removeFromCache("file://" + sticker_path, imageLoader.getMemoryCache());
        DiskCacheUtils.removeFromCache("file://" + sticker_path, imageLoader.getDiskCache());
        imageLoader.loadImage("file://" + sticker_path, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                setProgress(true);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                setProgress(false);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, final Bitmap photoImg) {
                setProgress(false);
                if (photoImg != null) {

                    Log.e(TAG, " photoImg.getHeight():" + photoImg.getHeight());
                    Log.e(TAG, "photoImg.getWidth():" + photoImg.getWidth());

                }

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                setProgress(false);
            }
        });
    }

    /**
     * Takes a freshly loaded bitmap as the new base. It sets both original_img and filtered_img,
     * shows the bitmap, and lets getBitmapSize fit the layout and record the image as a history
     * entry. A null bitmap is ignored.
     */
    private void updateUiheight(Bitmap updateBitmap) {
        if (updateBitmap != null) {
            isEditChange = true;
            original_img = updateBitmap;
            filtered_img = original_img;
            img_main_background.setImageBitmap(original_img);
            getBitmapSize(img_main_background);
        }
    }

    /**
     * Fits the drawable inside the measured view without distortion, so the view must already be
     * measured with non-zero size and hold a drawable. For example, a 1000x1200 view and a
     * 2000x1000 image give 1.2 against 0.5, so the width is used: newW = 1000 and newH = 1000 *
     * 1000 / 2000 = 500.
     */
    public void getBitmapSize(ImageView imageView) {

        int imgViewH = imageView.getMeasuredHeight();
        int imgViewW = imageView.getMeasuredWidth();
        //imgViewW and imgViewH are the measured values of ImageView

        int origH = imageView.getDrawable().getIntrinsicHeight();
        int origW = imageView.getDrawable().getIntrinsicWidth();

        int newW;
        int newH;

        // fit the drawable inside the view, keeping its aspect ratio
        if (imgViewH / (float) origH <= imgViewW / (float) origW) {
            newH = imgViewH;
            newW = origW * newH / origH;
        } else {
            newW = imgViewW;
            newH = origH * newW / origW;
        }
        Log.e(TAG, "New Width => " + newW + " Height => " + newH);
        // The layout is resized to the fitted image size, so later captures cover only the image
        // area. original_img is letterboxed to the same size and saved as the next history entry.
        resizeAllImageView(newW, newH);
        original_img = scaleBitmap(original_img, newW, newH);
        new SaveImageBitmapFromBitmapTask().execute(original_img);

    }

    /**
     * Centers layout_main_frame at w by h inside its FrameLayout parent, so the overlay frame and
     * layout captures line up with the image bounds.
     */
    public void resizeAllImageView(int w, int h) {
        final FrameLayout.LayoutParams parms = new FrameLayout.LayoutParams(w, h);
        parms.gravity = Gravity.CENTER;
        layout_main_frame.setLayoutParams(parms);
    }

    /**
     * Letterboxes the bitmap into a MaxWidth by MaxHeight black canvas. It scales by the width
     * ratio first and falls back to the height ratio if that overflows. A null bitmap or a
     * non-positive size returns the input unchanged.
     */
    public Bitmap scaleBitmap(Bitmap m_bitmap, int MaxWidth, int MaxHeight) {
        int l_width = 0;
        int l_height = 0;
        Bitmap l_bitmap = m_bitmap;
        float MaximumSize = 0;
        Log.v(TAG, "MaxWidth and MaxHeight are " + MaxWidth + "--" + MaxHeight);
        if (MaxWidth > 0 && MaxHeight > 0) {
            if (m_bitmap != null) {
                l_width = m_bitmap.getWidth();
                l_height = m_bitmap.getHeight();

                float l_ratio_width = (float) MaxWidth / l_width;
                float l_ratio_height = (float) MaxHeight / l_height;

                int l_actual_width = (int) Math.floor(l_ratio_width * l_width);
                int l_actual_height = (int) Math
                        .floor(l_ratio_width * l_height);

                // Example: 1000x1000 into 500x400. The width ratio 0.5 gives 500x500, which is too
                // tall, so the height ratio 0.4 gives 400x400.
                if (l_actual_width > MaxWidth
                        || l_actual_height > MaxHeight) {
                    l_actual_width = (int) Math
                            .floor(l_ratio_height * l_width);
                    l_actual_height = (int) Math.floor(l_ratio_height
                            * l_height);
                }
                Bitmap l_bitmap1 = Bitmap.createScaledBitmap(m_bitmap,
                        l_actual_width, l_actual_height, true);
                Bitmap l_bitmap2 = Bitmap.createBitmap(MaxWidth, MaxHeight,
                        Bitmap.Config.ARGB_8888);
                Canvas l_canvas = new Canvas(l_bitmap2);
                Paint pnt = new Paint();
                pnt.setColor(Color.BLACK);
                pnt.setStyle(Paint.Style.FILL);

                l_canvas.drawRect(0, 0, l_canvas.getWidth(),
                        l_canvas.getHeight(), pnt);
                float bitmapRatio = (float) l_actual_width
                        / (float) l_actual_height;
                float destinationRatio = (float) MaxWidth
                        / (float) MaxHeight;

                // The narrower side is centered. In the 400x400 into 500x400 case, bitmapRatio 1
                // is less than 1.25, so the left offset is (500 - 400) / 2 = 50 and the top offset
                // is 0.
                if (bitmapRatio >= destinationRatio) {
                    MaximumSize = 0;
                } else {
                    MaximumSize = (MaxWidth - l_actual_width) / 2.0f;
                }
                float space1 = MaximumSize;
                if (bitmapRatio >= destinationRatio) {
                    MaximumSize = (MaxHeight - l_actual_height) / 2.0f;
                } else {
                    MaximumSize = 0;
                }
                float space2 = MaximumSize;
                l_canvas.drawBitmap(l_bitmap1, space1, space2, null);
                l_bitmap = l_bitmap2;
            }
        }
        return l_bitmap;
    }

    /**
     * Closes the share dialog if one is held, then drops the reference so the next
     * showSaveSharePhotoDialog builds a fresh one.
     */
    private void dismissAlertDialog() {
        try {
            if (materialDialog != null) {
                if (materialDialog.isShowing()) {
                    materialDialog.dismiss();
                }
                materialDialog.cancel();
                materialDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same close-and-forget pattern for materialDialog2.
     */
    private void dismissAlertDialog2() {
        try {
            if (materialDialog2 != null) {
                if (materialDialog2.isShowing()) {
                    materialDialog2.dismiss();
                }
                materialDialog2.cancel();
                materialDialog2 = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showSaveSharePhotoDialog(final Activity activity, final String image_path) {
        try {
            dismissAlertDialog();

            AlertDialog.Builder builder = new AlertDialog.Builder(AppUtils.getDialogTheme(activity));
            LayoutInflater inflater = activity.getLayoutInflater();
            final View dialogView = inflater.inflate(R.layout.dialog_share_photo_layout, null);
            builder.setView(dialogView);
            imageLoader.clearDiskCache();
            imageLoader.clearMemoryCache();

            final ImageView iv_main_photo = (ImageView) dialogView.findViewById(R.id.crop_photo);
            if (image_path.startsWith("file://")) {
                MemoryCacheUtils.removeFromCache(image_path, imageLoader.getMemoryCache());
                DiskCacheUtils.removeFromCache(image_path, imageLoader.getDiskCache());
                imageLoader.displayImage(image_path, iv_main_photo);
            } else {
                MemoryCacheUtils.removeFromCache("file://" + image_path, imageLoader.getMemoryCache());
                DiskCacheUtils.removeFromCache("file://" + image_path, imageLoader.getDiskCache());
                imageLoader.displayImage("file://" + image_path, iv_main_photo);
            }

            // Each app share icon sends image_path to one fixed package through
            // ShareHelper.shareToPackage, after closing the dialog and showing progress. Further
            // down, each icon is hidden when AppUtils reports its package is not installed.
            final ImageView share_facebook = (ImageView) dialogView.findViewById(R.id.share_facebook);
            share_facebook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dismissAlertDialog();
                        setProgress(true);
                        ShareHelper.shareToPackage(activity, image_path, "com.facebook.katana");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            final ImageView share_whatup = (ImageView) dialogView.findViewById(R.id.share_whatup);
            share_whatup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dismissAlertDialog();
                        setProgress(true);
                        ShareHelper.shareToPackage(activity, image_path, "com.whatsapp");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            final ImageView share_instagram = (ImageView) dialogView.findViewById(R.id.share_instagram);
            share_instagram.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dismissAlertDialog();
                        setProgress(true);
                        ShareHelper.shareToPackage(activity, image_path, "com.instagram.android");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            final ImageView share_gplus = (ImageView) dialogView.findViewById(R.id.share_gplus);
            share_gplus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dismissAlertDialog();
                        setProgress(true);
                        ShareHelper.shareToPackage(activity, image_path, "com.google.android.apps.plus");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            final ImageView share_twitter = (ImageView) dialogView.findViewById(R.id.share_twitter);
            share_twitter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dismissAlertDialog();
                        setProgress(true);
                        ShareHelper.shareToPackage(activity, image_path, "com.twitter.android");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // The generic share option hands the file to ShareHelper.shareToOthers instead of a
            // fixed package.
            final ImageView share_other = (ImageView) dialogView.findViewById(R.id.share_other);
            share_other.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dismissAlertDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    setProgress(true);
                    ShareHelper.shareToOthers(activity, image_path);
                }
            });

            // Closing the dialog counts it as a save in the save_image_count preference, then
            // restarts at SplashActivity with the task cleared.
            ImageView iv_close_dialog_ss = (ImageView) dialogView.findViewById(R.id.iv_close_dialog_ss);
            iv_close_dialog_ss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAlertDialog();

                    int saveCount = AppUtils.getInt(getActivity(), "save_image_count", 0);
                    AppUtils.saveInt(getActivity(), "save_image_count", saveCount + 1);
                    Log.e(TAG, "!!! SAVE_IMAGE_COUNT: " + AppUtils.getInt(getActivity(), "save_image_count", 0));

                    final Intent intent = new Intent(DashActivity.this, SplashActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    if (AppUtils.isNetworkAvailable(getActivity())) {
                        processDirectAd(getActivity(), new OnAdsListner() {

                            @Override
                            public void onAdsDismissed() {
                                startActivity(intent);
                                activity.finish();
                            }
                        });
                    } else {
                        startActivity(intent);
                        activity.finish();
                    }

                }
            });

            // Back returns to editing. The newest history entry, which is the saved file pushed by
            // SaveFilesTask, is reloaded into the main view as both original and filter base.
            ImageView iv_back_dialog_ss = (ImageView) dialogView.findViewById(R.id.iv_back_dialog_ss);
            iv_back_dialog_ss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageLoader.loadImage(imageArray.get(imageArray.size() - 1), new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            setProgress(true);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            setProgress(false);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
                            img_main_background.setImageBitmap(loadedImage);
                            original_img = loadedImage;
                            filtered_img = original_img;
                            setProgress(false);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            setProgress(false);
                        }
                    });

                    dismissAlertDialog();
                }
            });


            // The button and the text label both start the same set-as flow for the saved file.
            Button btn_setAs = (Button) dialogView.findViewById(R.id.btn_setAs);
            btn_setAs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "file://" + image_path);
                    setAsWallPaper(image_path);
                }
            });

            TextView txt_setAs = (TextView) dialogView.findViewById(R.id.txt_setAs);
            txt_setAs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "file://" + image_path);
                    setAsWallPaper(image_path);
                }
            });

            if (AppUtils.isPackageInstalled(activity, "com.facebook.katana")) {
                share_facebook.setVisibility(View.VISIBLE);
            } else {
                share_facebook.setVisibility(View.GONE);
            }
            if (AppUtils.isPackageInstalled(activity, "com.whatsapp")) {
                share_whatup.setVisibility(View.VISIBLE);
            } else {
                share_whatup.setVisibility(View.GONE);
            }
            if (AppUtils.isPackageInstalled(activity, "com.instagram.android")) {
                share_instagram.setVisibility(View.VISIBLE);
            } else {
                share_instagram.setVisibility(View.GONE);
            }

            if (AppUtils.isPackageInstalled(activity, "com.google.android.apps.plus")) {
                share_gplus.setVisibility(View.VISIBLE);
            } else {
                share_gplus.setVisibility(View.GONE);
            }

            if (AppUtils.isPackageInstalled(activity, "com.twitter.android")) {
                share_twitter.setVisibility(View.VISIBLE);
            } else {
                share_twitter.setVisibility(View.GONE);
            }
            // The dialog window is made transparent so the inflated layout supplies its own
            // background.
            materialDialog = builder.create();
            materialDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            materialDialog.show();
            int textColor = Color.parseColor(AppUtils.getString(activity, "APP_COLOR_THEME", "#212121"));
            materialDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(textColor);
            materialDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(textColor);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * On Jelly Bean and later, the view fades to transparent over 100 ms and becomes GONE only
     * when the animation ends. Until then getVisibility still reports VISIBLE.
     */
    public void hideView(final View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            v.animate().alpha(0f).setDuration(100)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            v.setVisibility(View.GONE);
                        }
                    });
        else
            v.setVisibility(View.GONE);

    }

    /**
     * Fades the view to opaque over 100 ms and sets it VISIBLE when the fade ends; older API
     * levels switch it immediately.
     */
    public void showView(final View v) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            v.animate().alpha(1f).setDuration(100)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            v.setVisibility(View.VISIBLE);
                        }
                    });
        else
            v.setVisibility(View.VISIBLE);

    }

    /**
     * Opens a system picker for any image with request code 292, after an ad when online. The
     * picked image is handled in onActivityResult.
     */
    public void Image_From_Gallery() {
        try {
            clearAdView(false);
            setProgress(true);
            final Intent gallery = new Intent();
            gallery.setType("image/*");
            gallery.setAction(Intent.ACTION_GET_CONTENT);
            gallery.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            if (AppUtils.isNetworkAvailable(getActivity())) {
                processDirectAd(getActivity(), new OnAdsListner() {

                    @Override
                    public void onAdsDismissed() {
                        startActivityForResult(gallery, 292);

                    }
                });
            } else {
                startActivityForResult(gallery, 292);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the newest history entry to the crop screen; with an empty history it shows the
     * missing-picture message instead.
     */
    public void Crop_Image() {
        if (imageArray.size() > 0 && imageArray != null) {
            final String file_path = imageArray.get(imageArray.size() - 1);
            Log.e(TAG, "file_path:: " + file_path);
            Normal_Crop_Image(file_path);
        } else {
            AlertHelper.showMessage(getActivity(), getString(R.string.Picture_not_exist_in_memory_card));
        }
    }

    /**
     * Opens CropActivity with the path and request code 393, after an ad when online. The cropped
     * result returns through onActivityResult.
     */
    private void Normal_Crop_Image(final String file_path) {
        clearAdView(false);

        final Intent intent = new Intent(this, CropActivity.class);
        intent.putExtra("image_path", file_path);
        if (AppUtils.isNetworkAvailable(getActivity())) {
            processDirectAd(getActivity(), new OnAdsListner() {

                @Override
                public void onAdsDismissed() {
                    startActivityForResult(intent, 393);
                }
            });
        } else {
            startActivityForResult(intent, 393);
        }
    }

    /**
     * Creates twenty filter items named filter_0 to filter_19. Position 0 means no filter, and
     * position n uses the drawable lookup(n-1), so tapping position 3 loads lookup2.
     */
    private void addFilters() {
        filters_res.clear();
        for (int i = 0; i < 20; i++) {
            filters_res.add(new FilterModel("filter_" + i, false));
        }
    }

    /**
     * Fills the effect list off the main thread and preselects item 0, the unfiltered entry, with
     * progress shown while it runs.
     */
    private void showFilters() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setProgress(true);
            }

            @Override
            protected Void doInBackground(Void... params) {

                try {
                    addFilters();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;

            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                if (filters_res.size() > 0) {
                    filters_res.get(0).isSelected = true;
                }
                effectAdpater.addAll(filters_res);
                setProgress(false);
            }
        }.execute();
    }

    private void registerStickerReceiver() {
        try {
            registerReceiver(stickerReceiver, new IntentFilter("ACTION_DASH"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unregisterStickerReceiver() {
        try {
            unregisterReceiver(stickerReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    String frameRootFolder;
    private String filename = "frames";

    /**
     * Resolves the frames folder, archive path and extract root under
     * AppConstants.systemFilesPath, creates the folder if needed, and counts its .data files and
     * folders.
     */
    private void initPathForFrames() {
        frameRootFolder = AppConstants.systemFilesPath + filename;
        UnZiproot = AppConstants.systemFilesPath;
        Ziproot = AppConstants.systemFilesPath + filename + ".zip";
        frameRootDir = new File(frameRootFolder);
        if (!frameRootDir.exists()) {
            frameRootDir.mkdirs();
        }
        TotalFileCount = getfileSize(frameRootDir);
        TotalFileCountFromPref = AppUtils.getInt(this, "FRAME_FILE_TOTAL_COUNT", TotalFileCount);
        Log.v(TAG, "TotalFileCount==>" + TotalFileCount);

        // The stored count defaults to the disk count when absent. Copying therefore starts only
        // when a saved count disagrees with the disk, or when both are zero, and then only if
        // frames/stickers does not exist.
        if (TotalFileCountFromPref != TotalFileCount || (TotalFileCount == 0 && TotalFileCountFromPref == 0)) {
            if (!new File(frameRootDir + "/stickers").exists()) {
                COPYAZIP();
            }
        }
    }

    String Ziproot;
    String UnZiproot;

    private File frameRootDir;
    int TotalFileCount = -1;
    int TotalFileCountFromPref = 0;

    ArrayList<File> fileList = new ArrayList<File>();

    /**
     * Highlights a view on touch down and restores it on touch up. It returns true, so the event
     * is consumed and click listeners on that view do not fire.
     */
    View.OnTouchListener onTouchHover = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    v.setBackgroundColor(getResources().getColor(R.color.back_bottom_menu_selected));
                    break;
                case MotionEvent.ACTION_UP:
                    v.setBackgroundColor(getResources().getColor(R.color.back_bottom_menu_unselected));
                    break;
                default:
                    break;
            }
            return true;
        }
    };

    /**
     * Recursively adds every subfolder and every .data file to fileList and returns fileList's
     * size. fileList is a field, so the returned size includes entries added by earlier calls.
     */
    public int getfileSize(File dir) {
        File listFile[] = dir.listFiles();
        if (listFile != null && listFile.length > 0) {
            for (int i = 0; i < listFile.length; i++) {
                if (listFile[i].isDirectory()) {
                    fileList.add(listFile[i]);
                    getfileSize(listFile[i]);
                } else {
                    if (listFile[i].getName().endsWith(".data")) {
                        fileList.add(listFile[i]);
                    }
                }

            }
        }
        return fileList.size();
    }

    /**
     * Copying runs in the background, and extraction is started from onPostExecute, so the archive
     * is complete on disk before extraction begins.
     */
    private void COPYAZIP() {

        new AsyncTask<Void, String, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                frameRootDir.delete();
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
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                extractZIP();
            }


            @Override
            protected void onProgressUpdate(String... values) {
                super.onProgressUpdate(values);
            }
        }.execute();
    }

    /**
     * Copies every asset under the frames asset folder to the root of systemFilesPath. That is
     * where Ziproot expects frames.zip. Each file's failure is logged, and the remaining files are
     * still copied.
     */
    private void CopyAssets() {
        AssetManager assetManager = getAssets();
        String[] files = null;
        try {
            files = assetManager.list("frames");
        } catch (IOException e) {
            Log.e("tag", e.getMessage());
        }
        for (String filename : files) {
            System.out.println("File name => " + filename);
            InputStream in = null;
            OutputStream out = null;
            try {
                in = assetManager.open("frames/" + filename);
                Log.e(TAG, "assets Path : frames/" + filename);
                out = new FileOutputStream(AppConstants.systemFilesPath + filename);
                Log.e(TAG, "Storage Path: " + AppConstants.systemFilesPath + filename);
                copyFile(in, out);
                copyFile(in, out);
                in.close();
                in = null;
                out.flush();
                out.close();
                out = null;
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }


        }
    }

    /**
     * Streams in 1 KB chunks until read returns -1; the caller closes both streams.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }


    /**
     * Unzips in the background. Afterwards it stores the new disk count under
     * FRAME_FILE_TOTAL_COUNT so the next start sees matching counts, then deletes the archive,
     * retrying through the canonical path and deleteFile if it still exists.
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
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);

                AppUtils.saveInt(getActivity(), "FRAME_FILE_TOTAL_COUNT", getfileSize(frameRootDir));
                File file = new File(Ziproot);
                file.delete();
                if (file.exists()) {
                    try {
                        file.getCanonicalFile().delete();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (file.exists()) {
                        getApplicationContext().deleteFile(file.getName());
                    }
                }
            }


            @Override
            protected void onProgressUpdate(String... values) {

            }
        }.execute();
    }

    /**
     * Writes each entry to the extract folder under its entry name, creating parent folders as
     * needed and streaming 2 KB at a time. Directory entries only create folders. Any error stops
     * extraction and is logged.
     */
    public void extractFolder(String zipFile, String extractFolder) {
        try {
            File zipFolder = new File(zipFile);
            ZipFile zf = new ZipFile(zipFolder);
            int BUFFER = 2048;
            new File(extractFolder).mkdir();
            Enumeration<? extends ZipEntry> zipFileNames = zf.entries();
            while (zipFileNames.hasMoreElements()) {
                ZipEntry entry = zipFileNames.nextElement();
                String entryName = entry.getName();
                File destFile = new File(extractFolder, entryName);
                File destinationParent = destFile.getParentFile();
                destinationParent.mkdirs();
                if (!entry.isDirectory()) {
                    BufferedInputStream bis = new BufferedInputStream(
                            zf.getInputStream(entry));
                    int currentByte;
                    byte data[] = new byte[BUFFER];
                    FileOutputStream fos = new FileOutputStream(destFile);
                    BufferedOutputStream dest = new BufferedOutputStream(fos,
                            BUFFER);
                    while ((currentByte = bis.read(data, 0, BUFFER)) != -1) {
                        dest.write(data, 0, currentByte);
                    }
                    dest.flush();
                    dest.close();
                    bis.close();
                }
            }
            zf.close();
        } catch (Exception e) {
            Log.e(TAG, "ERROR: " + e.getMessage());
        }

    }


    /**
     * Only a real file is handled. It is scanned into the media store to obtain a content URI, and
     * the scan callback then posts to the UI thread to open an ATTACH_DATA chooser. If that
     * throws, it falls back to ACTION_VIEW on the same URI.
     */
    public void setAsWallPaper(final String image_path) {
        try {
            File wallfile = new File(image_path);
            if (wallfile.isFile()) {
                MediaScannerConnection.scanFile(getActivity(), new String[]{wallfile.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, final Uri pic_uri) {

                        try {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Log.e(TAG, "picUri : " + String.valueOf(pic_uri));
                                    try {
                                        final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                                        intent.setDataAndType(pic_uri, "image/*");
                                        intent.putExtra("mimeType", "image/*");
                                        if (AppUtils.isNetworkAvailable(getActivity())) {

                                            processDirectAd(getActivity(), new OnAdsListner() {

                                                @Override
                                                public void onAdsDismissed() {
                                                    startActivity(Intent.createChooser(intent, "Set as:"));
                                                }
                                            });
                                        } else {
                                            startActivity(Intent.createChooser(intent, "Set as:"));
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        try {
                                            final Intent intent = new Intent();
                                            intent.setAction(Intent.ACTION_VIEW);
                                            intent.setDataAndType(pic_uri, "image/*");

                                            if (AppUtils.isNetworkAvailable(getActivity())) {
                                                processDirectAd(getActivity(), new OnAdsListner() {

                                                    @Override
                                                    public void onAdsDismissed() {
                                                        startActivity(intent);
                                                    }
                                                });
                                            } else {
                                                startActivity(intent);
                                            }
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                }
                            });
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            AlertHelper.showMessage(getActivity(), getString(R.string.Fail_to_load_image));
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            AlertHelper.showMessage(getActivity(), getString(R.string.Fail_to_load_image));
        }
    }

    /**
     * Sets button states from history size: undo needs more than one entry because the base image
     * is never popped, redo needs at least one redo entry, and reset needs either. Removing the
     * click listener makes a disabled button ignore taps.
     */
    public void checkForUndoRedoImage() {
        if (imageArray.size() > 1) {
            img_undo.setImageResource(R.drawable.ic_undo);
            ll_img_undo.setOnClickListener(mOnClickListener);
        } else {
            img_undo.setImageResource(R.drawable.ic_undo_disable);
            ll_img_undo.setOnClickListener(null);
        }

        if (imageArrayRedo.size() > 0) {
            img_redo.setImageResource(R.drawable.ic_redo);
            ll_img_redo.setOnClickListener(mOnClickListener);
        } else {
            img_redo.setImageResource(R.drawable.ic_redo_disable);
            ll_img_redo.setOnClickListener(null);
        }

        if (imageArray.size() > 1 || imageArrayRedo.size() > 0) {
            img_reset.setImageResource(R.drawable.ic_reset);
            ll_img_reset.setOnClickListener(mOnClickListener);
        } else {
            img_reset.setImageResource(R.drawable.ic_reset_disable);
            ll_img_reset.setOnClickListener(null);
        }
        Log.d(TAG, "imageArray.size()==> " + imageArray.size());
        Log.d(TAG, "imageArrayRedo.size()==> " + imageArrayRedo.size());
    }

    /**
     * Enables the adjustment reset button only while the seek bar is off 100, the neutral point of
     * the 0..200 sliders.
     */
    public void checkForAdjustmentResetImage() {
        if (seekbar_adjust_color.getProgress() == 100) {
            img_reset_adjustment.setImageResource(R.drawable.ic_reset_disable);
            ll_reset_adjustment.setOnClickListener(null);
        } else {
            img_reset_adjustment.setImageResource(R.drawable.ic_reset);
            ll_reset_adjustment.setOnClickListener(mOnClickListener);
        }
    }

    /**
     * Applies one lookup filter to filtered_img off the main thread and shows the result. Position
     * 0 returns the base unchanged. The result is not added to history here; isFromFilter marks it
     * for loadPrevBitmap.
     */
    private class ApplayFilterFilesTask extends AsyncTask<Void, Void, Bitmap> {

        Bitmap bm;
        int filterIndex = 1;

        public ApplayFilterFilesTask(int filterIndex) {
            this.filterIndex = filterIndex;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            setProgress(true);
        }

        @Override
        protected Bitmap doInBackground(Void... params) {

            try {
                bm = filtered_img;

                if (filterIndex == 0) {
                    bm = filtered_img;
                } else {
                    // The lookup table is found by name through getIdentifier, "lookup" plus
                    // filterIndex - 1, and decoded into the shared filter before GPUImage renders
                    // the base through it.
                    filter.setBitmap(BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("lookup" + (filterIndex - 1), "drawable", getPackageName())));
                    gpuImage.setImage(bm);
                    gpuImage.setFilter(filter);
                    bm = gpuImage.getBitmapWithFilterApplied();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bm;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            setProgress(false);
            if (result != null) {
                img_main_background.setImageBitmap(result);
            }
        }
    }

    /**
     * Parses the splash JSON carried in "<package>.SPLASH_DATA" into ResponceData. Status 1 or 2
     * re-enables the account, stores the ad flag (disabled_ad 1 also removes the ad), and shows
     * the update alert when update_app is 1 or 2 and a newer version code is reported. Status 3
     * disables the account and shows a no-service alert.
     */
    private class UpdateAppStatusReciever extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e(TAG, "UpdateAppData UPDATE_ACTION Call:" + intent.getAction());
            if (intent.getAction().equals(getActivity().getPackageName() + ".UPDATE_ACTION")) {
                Log.e(TAG, "UpdateAppData UPDATE_ACTION Call:");
                Bundle b = intent.getExtras();
                if (b != null && b.containsKey(getActivity().getPackageName() + ".SPLASH_DATA")) {
                    String response = b.getString(getActivity().getPackageName() + ".SPLASH_DATA");
                    if (response != null && response.length() > 0) {
                        Log.e(TAG, "UpdateAppData response:" + response);
                        Type type = new TypeToken<ResponceData>() {
                        }.getType();
                        ResponceData responceData = new Gson().fromJson(response, type);
                        if (responceData != null && (responceData.statuscode == 1 || responceData.statuscode == 2)) {
                            AppUtils.saveBoolean(getActivity(), AppConstants.disableAccountKey, false);
                            if (responceData.disabled_ad == 1) {
                                AppUtils.saveBoolean(getActivity(), AppConstants.disableAdKey, true);
                                removeAd();
                            } else {
                                AppUtils.saveBoolean(getActivity(), AppConstants.disableAdKey, false);
                            }
                            if (responceData.meta_values != null) {
                                if ((responceData.meta_values.update_app == 1 || responceData.meta_values.update_app == 2) && responceData.meta_values.current_version_code > AppUtils.getVersionCode(getActivity())) {
                                    alert.showUpdateAlert(getActivity(), responceData.meta_values.update_app, responceData.meta_values.update_url);
                                }
                            }


                        } else if (responceData != null && responceData.statuscode == 3) {
                            AppUtils.saveBoolean(getActivity(), AppConstants.disableAccountKey, true);
                            alert.showAlert(getActivity(), getString(R.string.no_service_available));
                        }
                    }
                }
            }
        }
    }

    UpdateAppStatusReciever updateAppStatusReciever;

    /**
     * Captures layout_main_frame, overlays included, and writes it out as a full image. isFinish
     * takes priority: it closes the screen after a successful save. Otherwise isShare opens the
     * share dialog for the saved file.
     */
    private class SaveFilesTask extends AsyncTask<FrameLayout, Void, String> {

        final boolean isShare;
        final boolean isFinish;

        public SaveFilesTask(boolean isShare, boolean isFinish) {
            this.isShare = isShare;
            this.isFinish = isFinish;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            setProgress(true);
        }

        @Override
        protected String doInBackground(FrameLayout... params) {

            String result = null;
            try {
                // The name ends in whole seconds since the epoch, because milliseconds divided by
                // 1000 drop the fraction.
                file_name = "Face Sticker Photo Editor_" + System.currentTimeMillis() / 1000;
                Bitmap saveImgBitmap = AppUtils.captureLayout(params[0]);
                if (saveImgBitmap != null) {
                    result = AppUtils.saveBitmap(getActivity(),
                            saveImgBitmap, file_name, image_quality, photo_type);
                }
            } catch (Exception e) {
                ErrorReporter.reportException(getActivity(),
                        "SaveFilesTask",
                        e);
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                setProgress(false);
                if (result == null || result.length() == 0) {
                } else {
                    isEditChange = false;
                    addImageArray("file://" + result);
                    if (isFinish) {
                        if (AppUtils.isNetworkAvailable(getActivity())) {
                            processDirectAd(getActivity(), new OnAdsListner() {

                                @Override
                                public void onAdsDismissed() {
                                    getActivity().finish();
                                }
                            });
                        } else {
                            getActivity().finish();
                        }
                    } else if (isShare) {
                        showSaveSharePhotoDialog(getActivity(), result);
                    }
                }
            } catch (Exception e) {
                Toast.makeText(getActivity(), R.string.failed_to_save, Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }

    /**
     * Saves the fitted base bitmap as a temp file named by the combined history size, for example
     * "0" right after onCreate clears history. It then pushes the path as the first or next entry
     * and shows it. The result is pushed even when it is null.
     */
    private class SaveImageBitmapFromBitmapTask extends AsyncTask<Bitmap, Void, String> {

        ImageView view;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            setProgress(true);
        }

        @Override
        protected String doInBackground(Bitmap... params) {

            String result = null;
            try {
                String file_name = String.valueOf(imageArray.size() + imageArrayRedo.size());
                if (params[0] != null) {
                    Log.e(TAG, "file_name --> " + file_name);
                    result = AppUtils.saveTempImage(getActivity(),
                            params[0], file_name);
                }
            } catch (Exception e) {
                ErrorReporter.reportException(getActivity(),
                        "SaveFilesTask",
                        e);
            }
            return result;
        }

        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);
            setProgress(false);
            addImageArray(result);
            checkForUndoRedoImage();
            Log.d(TAG, "imageArrayU ==> " + imageArray.size());
            imageLoader.displayImage(imageArray.get(imageArray.size() - 1), img_main_background);
            setProgress(false);
        }
    }

    /**
     * Confirmation dialog for reset. Confirming shows the first history entry, truncates history
     * to that entry, empties redo, hides the overlay and disables the three history buttons
     * directly. It relies on imageArray holding at least one entry, which the reset button's
     * enable rule ensures.
     */
    private void openResetDialog() {

        final Dialog dialog = new Dialog(AppUtils.getDialogTheme(getActivity()));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

            View view = getLayoutInflater().inflate(R.layout.dialog_reset_change, null);

            TextView tvTitleText = (TextView) view.findViewById(R.id.tvTitleText);
            tvTitleText.setTypeface(AppUtils.getMediumTypeface(getActivity()));
            ImageView iv_close_dialog = (ImageView) view.findViewById(R.id.iv_close_dialog);
            TextView txt_save = (TextView) view.findViewById(R.id.txt_save);
            TextView txt_exit = (TextView) view.findViewById(R.id.txt_exit);

            dialog.setContentView(view);
            dialog.show();

            iv_close_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    processAd();
                    rotateAd();
                    dialog.dismiss();
                }
            });
            txt_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    processAd();
                    rotateAd();
                    imageLoader.displayImage(imageArray.get(0), img_main_background);
                    imageArray.subList(1, imageArray.size()).clear();
                    imageArrayRedo.clear();
                    frame.setVisibility(View.GONE);
                    img_undo.setImageResource(R.drawable.ic_undo_disable);
                    ll_img_undo.setOnClickListener(null);
                    img_redo.setImageResource(R.drawable.ic_redo_disable);
                    ll_img_redo.setOnClickListener(null);
                    img_reset.setImageResource(R.drawable.ic_reset_disable);
                    ll_img_reset.setOnClickListener(null);

                    dialog.dismiss();
                }
            });
            txt_exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    processAd();
                    rotateAd();
                    dialog.dismiss();
                }
            });
        }
    }
}
