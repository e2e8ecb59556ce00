/*
 * Shows a paged grid of six wallpaper thumbnails fetched from a remote image list, with previous
 * and next buttons, a shortcut to the gallery screen and ad calls around navigation. loadPage
 * moves pageIndex and serves the page from the in-memory imageDataList when it already holds it;
 * otherwise it requests that page's offset from the server. ImageListResponseHandler appends
 * returned items, stores the list and total in the application object, undoes the pageIndex move
 * on empty or blocked results, and calls displayImages to bind items to the six views. Each view's
 * tag holds its bound ImageData, which photoClickListener reads to open the detail screen with the
 * item's absolute index. A connectivity receiver, registered in onStart and removed in onStop,
 * recreates the activity when the network state flips.
 */
package com.app.wallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.objects.Category;
import com.android.objects.ImageData;
import com.android.progressview.AVLoadingIndicatorView;
import com.android.progressview.MaterialProgressDialog;
import com.google.gson.Gson;
import com.pelvavex.photosuit.LocalBaseActivity;
import com.pelvavex.photosuit.MyApplication;
import com.pelvavex.photosuit.R;
import com.google.gson.reflect.TypeToken;
import com.pelvavex.photosuit.http.AdRequestManager;
import com.pelvavex.photosuit.http.AdResponseHandler;
import com.pelvavex.photosuit.http.RequestParams;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pelvavex.photosuit.http.HttpHeader;
import com.pelvavex.photosuit.alert.AlertHelper;
import com.pelvavex.photosuit.network.ApiHelper;
import com.pelvavex.photosuit.util.AppConstants;
import com.pelvavex.photosuit.util.AppUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class DashboardActivity extends LocalBaseActivity {

    private LinearLayout galleryLayout;

    private TextView titleText;
    private TextView noMediaText;

    private ImageView previousIcon;
    private ImageView nextIcon;
    private ImageView galleryIcon;

    private ImageView photoView1;
    private ImageView photoView2;
    private ImageView photoView3;
    private ImageView photoView4;
    private ImageView photoView5;
    private ImageView photoView6;

    private FrameLayout previousButton;
    private FrameLayout nextButton;

    private AVLoadingIndicatorView progressBar1;
    private AVLoadingIndicatorView progressBar2;
    private AVLoadingIndicatorView progressBar3;
    private AVLoadingIndicatorView progressBar4;
    private AVLoadingIndicatorView progressBar5;
    private AVLoadingIndicatorView progressBar6;

    private AdRequestManager adRequestManager;
    MaterialProgressDialog progressDialog;

    /**
     * Passed unchanged to both the gallery and the detail screens under the key "isHandleimage";
     * nothing in this class sets it to true.
     */
    boolean isHandleImage = false;

    /**
     * Sent to MyGalleryActivity as the "action" extra.
     */
    String pickAction = Intent.ACTION_PICK;

    private String logTag = getClass().getSimpleName();

    private AlertHelper alertHelper = new AlertHelper();

    private BroadcastReceiver connectivityReceiver;

    /**
     * Passed as the size argument of ApiHelper.getWallpaperUrl for every thumbnail in
     * displayImages.
     */
    private int thumbnailSize = 720;

    /**
     * Every item fetched so far, appended in the order responses arrive. A position in this list
     * is treated as the item's absolute index, so page p occupies positions p*6 to p*6+5.
     */
    ArrayList<ImageData> imageDataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        // Must run before loadPage, which uses imageLoader to cancel and start thumbnail loads.
        initImageLoader();

        // Starts hidden. The response handler shows it for statuscode 0 or 3 and hides it again
        // for any other parsed response.
        noMediaText = (TextView) findViewById(R.id.imgNoMedia);
        noMediaText.setBackgroundResource(R.drawable.bg_white);
        noMediaText.setText(R.string.no_service_available);
        noMediaText.setVisibility(View.GONE);

        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText(R.string.title_ideas);

        nextIcon = (ImageView) findViewById(R.id.img_next);
        nextButton = (FrameLayout) findViewById(R.id.frm_next);
        nextButton.setOnClickListener(pagingClickListener);

        previousIcon = (ImageView) findViewById(R.id.img_previous);

        galleryLayout = (LinearLayout) findViewById(R.id.ll_gallery);
        galleryLayout.setOnClickListener(galleryClickListener);
        galleryIcon = (ImageView) findViewById(R.id.gallery);

        previousButton = (FrameLayout) findViewById(R.id.frm_previous);
        previousButton.setOnClickListener(pagingClickListener);

        photoView1 = (ImageView) findViewById(R.id.image01);
        photoView1.setOnClickListener(photoClickListener);

        photoView2 = (ImageView) findViewById(R.id.image02);
        photoView2.setOnClickListener(photoClickListener);

        photoView3 = (ImageView) findViewById(R.id.image03);
        photoView3.setOnClickListener(photoClickListener);

        photoView4 = (ImageView) findViewById(R.id.image04);
        photoView4.setOnClickListener(photoClickListener);

        photoView5 = (ImageView) findViewById(R.id.image05);
        photoView5.setOnClickListener(photoClickListener);

        photoView6 = (ImageView) findViewById(R.id.image06);
        photoView6.setOnClickListener(photoClickListener);

        // There is one indicator per photo slot. All start hidden and are shown only while that
        // slot's image load is running.
        progressBar1 = (AVLoadingIndicatorView) findViewById(R.id.progressBar01);
        progressBar1.setIndicatorStroke(5);
        progressBar1.setVisibility(View.GONE);

        progressBar2 = (AVLoadingIndicatorView) findViewById(R.id.progressBar02);
        progressBar2.setIndicatorStroke(5);
        progressBar2.setVisibility(View.GONE);

        progressBar3 = (AVLoadingIndicatorView) findViewById(R.id.progressBar03);
        progressBar3.setIndicatorStroke(5);
        progressBar3.setVisibility(View.GONE);

        progressBar4 = (AVLoadingIndicatorView) findViewById(R.id.progressBar04);
        progressBar4.setIndicatorStroke(5);
        progressBar4.setVisibility(View.GONE);

        progressBar5 = (AVLoadingIndicatorView) findViewById(R.id.progressBar05);
        progressBar5.setIndicatorStroke(5);
        progressBar5.setVisibility(View.GONE);

        progressBar6 = (AVLoadingIndicatorView) findViewById(R.id.progressBar06);
        progressBar6.setIndicatorStroke(5);
        progressBar6.setVisibility(View.GONE);

        // #212121 is the normal tint for all three icons. dimNext and dimPrevious
        // replace it with a lighter grey at the ends of the list.
        int iconColor = Color.parseColor("#212121");
        nextIcon.setColorFilter(iconColor, PorterDuff.Mode.MULTIPLY);
        previousIcon.setColorFilter(iconColor, PorterDuff.Mode.MULTIPLY);
        galleryIcon.setColorFilter(iconColor, PorterDuff.Mode.MULTIPLY);

        // When offline at launch, only the alert is shown: no page request and no ad layout. The
        // connectivity receiver recreates the activity once the network returns.
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            alertHelper.showAlert(getActivity(), getString(R.string.connection_title), getString(R.string.connection_not_available));
        } else {
            // -2 matches none of the pageAction branches in loadPage, so pageIndex keeps its
            // initial 0 and the first page is fetched. The handler's rollback branches also skip
            // -2.
            loadPage(-2);
        }

        if (AppUtils.isNetworkAvailable(getActivity())) {
            startLoadAdd(R.id.adLayout);
        }
    }

    View.OnClickListener galleryClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Without read/write permission, only the permission dialog opens; the user must tap
            // again after granting it.
            if (!canReadWritePermission()) {
                openReadWritePermissionDialog(AppConstants.galleryPermissionCode);
                return;
            }
            try {
                clearAdView(true);
                Intent intent = new Intent(getActivity(), MyGalleryActivity.class);
                intent.putExtra("action", pickAction);
                intent.putExtra("isHandleimage", isHandleImage);
                // The gallery starts only from onAdsDismissed, so it opens after the ad flow
                // finishes. Request code 9876 is matched again in onActivityResult.
                processDirectAd(getActivity(), new OnAdsListner() {

                    @Override
                    public void onAdsDismissed() {
                        startActivityForResult(intent, 9876);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Equals the number of photo views. displayImages and photoClickListener hard-code offsets 0
     * to 5, so changing this needs matching views.
     */
    private int pageSize = 6;

    /**
     * Zero-based page number. loadPage moves it before a request is sent, and
     * ImageListResponseHandler moves it back when the request returns nothing.
     */
    private int pageIndex = 0;
    /**
     * Total item count reported by the server, then replaced with the value held in the
     * application object. 0 means no successful response yet.
     */
    int totalCount = 0;

    View.OnClickListener pagingClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Until a response has set totalCount, either paging button only reloads the first
            // page.
            if (totalCount != 0) {
                Log.e(logTag, "page number:" + totalCount / pageSize);
                if (v == nextButton) {
                    // The last page is the one that reaches totalCount. With 14 items pages 0, 1
                    // and 2 hold 6, 6 and 2 items; with 12 items page 1 is the last.
                    if ((pageIndex + 1) * pageSize >= totalCount) {
                        dimNext();
                    } else {
                        int iconColor = Color.parseColor("#212121");
                        previousIcon.setColorFilter(iconColor, PorterDuff.Mode.MULTIPLY);
                        nextIcon.setColorFilter(iconColor, PorterDuff.Mode.MULTIPLY);
                        // loadPage(1) increments pageIndex itself. Both icons go back to the
                        // normal tint first, because displayImages only ever dims them.
                        loadPage(1);
                        processAd();
                        rotateAd();
                    }
                } else if (v == previousButton) {
                    // On the first page, previous only greys its icon and loads nothing.
                    if (pageIndex == 0) {
                        dimPrevious();
                    } else {
                        int iconColor = Color.parseColor("#212121");
                        nextIcon.setColorFilter(iconColor, PorterDuff.Mode.MULTIPLY);
                        previousIcon.setColorFilter(iconColor, PorterDuff.Mode.MULTIPLY);
                        loadPage(-1);
                        processAd();
                        rotateAd();
                    }
                }
            } else {
                Log.e(logTag, "total page is " + totalCount);
                loadPage(0);
            }
        }
    };

    /**
     * Ignored when offline. A null tag means the slot was cleared by loadPage and not yet rebound
     * by displayImages, so the tap does nothing.
     */
    View.OnClickListener photoClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!AppUtils.isNetworkAvailable(getActivity())) {
                return;
            }

            ImageData imageData = (ImageData) v.getTag();

            if (imageData != null) {
                // Converts the slot into an absolute list index. On page 2, a tap on photoView4
                // gives 2*6 + 3 = 15, which becomes the "start" extra of the detail screen.
                int start = pageIndex * pageSize;
                int selected = start;

                if (v == photoView1) {
                    selected = start + 0;
                } else if (v == photoView2) {
                    selected = start + 1;
                } else if (v == photoView3) {
                    selected = start + 2;
                } else if (v == photoView4) {
                    selected = start + 3;
                } else if (v == photoView5) {
                    selected = start + 4;
                } else if (v == photoView6) {
                    selected = start + 5;
                }
                openImageDetails(imageData, selected);
            } else {
                Log.e(logTag, "No photo");
            }
        }
    };

    /**
     * Handles one image-list request. It remembers which page move loadPage made, so it can
     * reverse that move when the server returns no usable items.
     */
    private final class ImageListResponseHandler extends AdResponseHandler {

        private int pageAction;

        public ImageListResponseHandler(int action) {
            super();
            this.pageAction = action;
        }

        @Override
        public void onStart() {
            super.onStart();
            // The blocking progress dialog stays up from the start of the request until onFinish
            // or onFailure hides it.
            setProgressVisible(true);
        }

        @Override
        public void onSuccess(int statusCode, HttpHeader[] headers, byte[] responseBody) {
            try {
                // The body is decoded as UTF-8. An empty body skips parsing, saving and redrawing,
                // which leaves the six slots as the placeholders loadPage set.
                String response = new String(responseBody, "UTF-8");
                if (response.length() > 0) {

                    Log.e(logTag, "getImages response:" + response);
                    Type type = new TypeToken<Category>() {
                    }.getType();
                    // Gson parses the JSON into a Category, and statuscode picks the branch: 0 is
                    // empty, 3 flags the account as disabled, 1 or 2 with a non-empty list appends
                    // items, and anything else only hides the no-media text.
                    Category images = new Gson().fromJson(response, type);
                    if (images != null && images.statuscode == 0) {

                        if (noMediaText.getVisibility() == View.GONE) {
                            noMediaText.setVisibility(View.VISIBLE);
                        }
                        // Nothing came back, so undo the page change made before the request
                        if (pageAction == 1) {
                            // For example, tapping next on page 2 made pageIndex 3 in loadPage; an
                            // empty reply sets it back to 2, and displayImages below redraws page
                            // 2.
                            pageIndex--;
                        } else if (pageAction == -1) {
                            pageIndex++;
                        } else if (pageAction == 0) {
                            pageIndex = 0;
                        }
                    } else if (images != null && images.statuscode == 3) {

                        if (noMediaText.getVisibility() == View.GONE) {
                            noMediaText.setVisibility(View.VISIBLE);
                        }
                        if (pageAction == 1) {
                            pageIndex--;
                        } else if (pageAction == -1) {
                            pageIndex++;
                        } else if (pageAction == 0) {
                            pageIndex = 0;
                        }
                        // The disabled flag is persisted here and cleared again at the next
                        // successful response.
                        AppUtils.saveBoolean(getActivity(), AppConstants.disableAccountKey, true);
                        alertHelper.showMessage(getActivity(), getString(R.string.no_service_available));
                    } else if (images != null && (images.statuscode == 1 || images.statuscode == 2)
                            && images.imageData != null && !images.imageData.isEmpty()) {

                        if (noMediaText.getVisibility() == View.VISIBLE) {
                            noMediaText.setVisibility(View.GONE);
                        }

                        AppUtils.saveBoolean(getActivity(), AppConstants.disableAccountKey, false);
                        // Replaces the local total with the server's count before the new items
                        // are appended.
                        totalCount = images.total_count;
                        // Items are added to the end of the list whatever page they came from, so
                        // their positions match offsets only when pages are fetched in order.
                        for (int i = 0; i < images.imageData.size(); i++) {
                            ImageData image = images.imageData.get(i);
                            imageDataList.add(image);
                        }

                    } else {
                        if (noMediaText.getVisibility() == View.VISIBLE) {
                            noMediaText.setVisibility(View.GONE);
                        }
                    }

                    // Runs for every non-empty body, whatever its statuscode. The list and total
                    // are written to the application object and then read back into the local
                    // fields. If the cast fails, the exception is caught and the local values stay
                    // as they were.
                    saveImageData(getActivity(), imageDataList, totalCount);
                    Context context = getActivity();
                    try {
                        MyApplication application = (MyApplication) context.getApplicationContext();
                        imageDataList.clear();
                        imageDataList.addAll(application.getImageData());
                        totalCount = application.gettotalImages();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Draws whatever page pageIndex points to after any rollback, so an empty next
                    // page redraws the current page.
                    displayImages();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            setProgressVisible(false);
            // Runs after the request ends; the progress dialog is hidden before the ad calls.
            processAd();
            rotateAd();
        }

        @Override
        public void onFailure(int statusCode, HttpHeader[] headers, byte[] responseBody, Throwable error) {
            try {
                Log.e(logTag, "error:" + error.getMessage());
                setProgressVisible(false);

                final Intent intent = new Intent(getActivity(), FlickerGrid.class);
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

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Moves to a page and shows it: 1 is next, -1 is previous, 0 is the first page, and any other
     * value keeps pageIndex. When offline, it only shows an alert and changes neither pageIndex
     * nor the views. Otherwise all six slots are reset before the page is served from the cache or
     * fetched.
     */
    public final void loadPage(int pageAction) {
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            alertHelper.showAlert(getActivity(), getString(R.string.connection_title), getString(R.string.connection_not_available));
            return;
        }

        try {

            photoView1.invalidate();
            photoView1.setImageResource(R.drawable.home_bg);
            // A null tag makes photoClickListener ignore the slot until displayImages binds a new
            // item.
            photoView1.setTag(null);
            // Cancelling stops a load still running for the previous page from replacing the
            // placeholder later.
            imageLoader.cancelDisplayTask(photoView1);
            photoView2.invalidate();
            photoView2.setImageResource(R.drawable.home_bg);
            photoView2.setTag(null);
            imageLoader.cancelDisplayTask(photoView2);
            photoView3.invalidate();
            photoView3.setImageResource(R.drawable.home_bg);
            photoView3.setTag(null);
            imageLoader.cancelDisplayTask(photoView3);
            photoView4.invalidate();
            photoView4.setImageResource(R.drawable.home_bg);
            photoView4.setTag(null);
            imageLoader.cancelDisplayTask(photoView4);
            photoView5.invalidate();
            photoView5.setImageResource(R.drawable.home_bg);
            photoView5.setTag(null);
            imageLoader.cancelDisplayTask(photoView5);
            photoView6.invalidate();
            photoView6.setImageResource(R.drawable.home_bg);
            photoView6.setTag(null);
            imageLoader.cancelDisplayTask(photoView6);

            // Hides every indicator, since the cancelled loads may not report back.
            setPhoto1Loading(false);
            setPhoto2Loading(false);
            setPhoto3Loading(false);
            setPhoto4Loading(false);
            setPhoto5Loading(false);
            setPhoto6Loading(false);

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            if (pageAction == 1)
                pageIndex++;
            else if (pageAction == -1)
                pageIndex--;
            else if (pageAction == 0)
                pageIndex = 0;

            // For example, pageIndex 2 gives start 12 and end 18, the half-open range of list
            // positions for that page.
            int start = pageIndex * pageSize;
            int end = start + pageSize;

            // The requested page is already cached
            if (imageDataList.size() >= end) {
                displayImages();
                processAd();
                rotateAd();
                return;
            }

            // This covers the last, partial page once everything is loaded. With totalCount 14 and
            // 14 cached items, page 2 needs positions 12 to 17; size 14 fails the first check, but
            // no fetch is needed.
            if (totalCount != 0 && (totalCount == imageDataList.size())) {
                displayImages();
                processAd();
                rotateAd();
                return;
            }

            // The server takes an item offset, not a page number: page 2 sends "12" with a size of
            // "6".
            String page_index = String.valueOf(pageSize * pageIndex);
            String page_size = String.valueOf(pageSize);

            RequestParams params = ApiHelper.buildImageParams(getActivity(), page_index, page_size);

            // Any earlier request is cancelled so a late reply cannot append items or move
            // pageIndex after this one.
            if (adRequestManager != null) {
                adRequestManager.cancel(getActivity());
            }

            // A new manager is built for each request, with the default timeout and the user agent
            // read from the stored "User_Agent" value.
            adRequestManager = new AdRequestManager();
            adRequestManager.reset();
            adRequestManager.useDefaultTimeout();
            adRequestManager.setUserAgent(AppUtils.getString(getActivity(), "User_Agent", ""));

            // The handler receives pageAction so it can undo exactly this move if the reply is
            // empty.
            adRequestManager.get(getActivity(), ApiHelper.getRootExtendedUrl(), params, new ImageListResponseHandler(pageAction));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows or hides the first slot's indicator. The five methods that follow do the same for
     * slots 2 to 6.
     */
    public final void setPhoto1Loading(boolean loading) {
        if (loading) {
            progressBar1.setVisibility(View.VISIBLE);
        } else {
            progressBar1.setVisibility(View.GONE);
        }
    }

    public final void setPhoto2Loading(boolean loading) {
        if (loading) {
            progressBar2.setVisibility(View.VISIBLE);
        } else {
            progressBar2.setVisibility(View.GONE);
        }
    }

    public final void setPhoto3Loading(boolean loading) {
        if (loading) {
            progressBar3.setVisibility(View.VISIBLE);
        } else {
            progressBar3.setVisibility(View.GONE);
        }
    }

    public final void setPhoto4Loading(boolean loading) {
        if (loading) {
            progressBar4.setVisibility(View.VISIBLE);
        } else {
            progressBar4.setVisibility(View.GONE);
        }
    }

    public final void setPhoto5Loading(boolean loading) {
        if (loading) {
            progressBar5.setVisibility(View.VISIBLE);
        } else {
            progressBar5.setVisibility(View.GONE);
        }
    }

    public final void setPhoto6Loading(boolean loading) {
        if (loading) {
            progressBar6.setVisibility(View.VISIBLE);
        } else {
            progressBar6.setVisibility(View.GONE);
        }
    }

    /**
     * Binds up to six cached items starting at pageIndex*6 and starts their thumbnail loads. Slots
     * beyond the end of the list keep the placeholder from loadPage, and an empty list leaves the
     * screen untouched. With 14 items on page 2, only slots 1 and 2 are filled and next is dimmed.
     */
    private void displayImages() {
        if (imageDataList.size() > 0) {
            int start = pageIndex * pageSize;

            // Icons are only dimmed here. The paging listener restores the normal tint before it
            // moves to another page.
            if ((pageIndex + 1) * pageSize >= totalCount) {
                dimNext();
            }
            if (pageIndex == 0) {
                dimPrevious();
            }

            if (imageDataList.size() > (start)) {
                // The tag is set before loading starts, so a tap works while the thumbnail is
                // still downloading.
                photoView1.setTag(imageDataList.get(start));
                imageLoader.displayImage(ApiHelper.getWallpaperUrl(imageDataList.get(start), thumbnailSize, false), photoView1, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        setPhoto1Loading(true);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        setPhoto1Loading(false);

                        // Retries once with no listener, so a second failure triggers no further
                        // callbacks. Only this first slot also leaves the screen for FlickerGrid;
                        // slots 2 to 6 just retry.
                        imageLoader.displayImage(ApiHelper.getWallpaperUrl(imageDataList.get(start), thumbnailSize, false), photoView1);
                        final Intent intent = new Intent(getActivity(), FlickerGrid.class);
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

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        setPhoto1Loading(false);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        setPhoto1Loading(false);
                    }
                });
            }

            if (imageDataList.size() > (start + 1)) {
                photoView2.setTag(imageDataList.get(start + 1));
                imageLoader.displayImage(ApiHelper.getWallpaperUrl(imageDataList.get(start + 1), thumbnailSize, false), photoView2, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        setPhoto2Loading(true);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        setPhoto2Loading(false);
                        // Retries once without a listener, so repeated failures cannot loop.
                        imageLoader.displayImage(ApiHelper.getWallpaperUrl(imageDataList.get(start + 1), thumbnailSize, false), photoView2);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        setPhoto2Loading(false);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        setPhoto2Loading(false);
                    }
                });
            }

            if (imageDataList.size() > (start + 2)) {
                photoView3.setTag(imageDataList.get(start + 2));
                imageLoader.displayImage(ApiHelper.getWallpaperUrl(imageDataList.get(start + 2), thumbnailSize, false), photoView3, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        setPhoto3Loading(true);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        setPhoto3Loading(false);
                        imageLoader.displayImage(ApiHelper.getWallpaperUrl(imageDataList.get(start + 2), thumbnailSize, false), photoView3);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        setPhoto3Loading(false);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        setPhoto3Loading(false);
                    }
                });
            }

            if (imageDataList.size() > (start + 3)) {
                photoView4.setTag(imageDataList.get(start + 3));
                imageLoader.displayImage(ApiHelper.getWallpaperUrl(imageDataList.get(start + 3), thumbnailSize, false), photoView4, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        setPhoto4Loading(true);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        setPhoto4Loading(false);
                        imageLoader.displayImage(ApiHelper.getWallpaperUrl(imageDataList.get(start + 3), thumbnailSize, false), photoView4);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        setPhoto4Loading(false);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        setPhoto4Loading(false);
                    }
                });
            }



            if (imageDataList.size() > (start + 4)) {
                photoView5.setTag(imageDataList.get(start + 4));
                imageLoader.displayImage(ApiHelper.getWallpaperUrl(imageDataList.get(start + 4), thumbnailSize, false), photoView5, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        setPhoto5Loading(true);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        setPhoto5Loading(false);
                        imageLoader.displayImage(ApiHelper.getWallpaperUrl(imageDataList.get(start + 4), thumbnailSize, false), photoView5);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        setPhoto5Loading(false);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        setPhoto5Loading(false);
                    }
                });
            }

            if (imageDataList.size() > (start + 5)) {
                photoView6.setTag(imageDataList.get(start + 5));
                imageLoader.displayImage(ApiHelper.getWallpaperUrl(imageDataList.get(start + 5), thumbnailSize, false), photoView6, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        setPhoto6Loading(true);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        setPhoto6Loading(false);
                        imageLoader.displayImage(ApiHelper.getWallpaperUrl(imageDataList.get(start + 5), thumbnailSize, false), photoView6);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        setPhoto6Loading(false);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        setPhoto6Loading(false);
                    }
                });
            }
        }
    }

    /**
     * Publishes the list and total through the application object so that other screens can read
     * them. If the application context is not MyApplication, the cast exception is caught and
     * nothing is stored.
     */
    public static void saveImageData(Context context, ArrayList<ImageData> imageDataList, int total_images) {
        try {
            MyApplication application = (MyApplication) context.getApplicationContext();
            application.setImageData(imageDataList);
            application.settotalImages(total_images);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the icon tint changes to a lighter grey; the button stays clickable, and the paging
     * listener's own bounds check makes the tap do nothing.
     */
    private void dimNext() {
        int iconColor = Color.parseColor("#c6c6c6");
        nextIcon.setColorFilter(iconColor, PorterDuff.Mode.MULTIPLY);
    }

    private void dimPrevious() {
        int iconColor = Color.parseColor("#c6c6c6");
        previousIcon.setColorFilter(iconColor, PorterDuff.Mode.MULTIPLY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            // The gallery screen triggers a rebuild only when it returns result code 9876. Request
            // code 111 rebuilds for any result code.
            if (requestCode == 9876 && resultCode == 9876) {
                getActivity().recreate();
            }
            if (requestCode == 111) {
                getActivity().recreate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered here and removed in onStop, so changes are tracked only while the activity is
        // visible.
        IntentFilter connectivityFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        connectivityReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                // Reload the screen only when the connection state actually changed
                if (AppUtils.getBoolean(getActivity(), "Internet_Connected", false) != AppUtils.isNetworkAvailable(getActivity())) {
                    // The new state is stored before recreate, so another delivery with the same
                    // state causes no second rebuild.
                    AppUtils.saveBoolean(getActivity(), "Internet_Connected", AppUtils.isNetworkAvailable(getActivity()));

                    // An open alert is closed before recreate.
                    if (alertHelper.isShowing()) {
                        alertHelper.dismiss();
                    }
                    getActivity().recreate();
                }
            }
        };

        registerReceiver(connectivityReceiver, connectivityFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the registration in onStart.
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }
    }

    /**
     * Shows or hides the blocking loader. The dialog is created once, reused for later requests,
     * and has its colour set each time it is shown. Exceptions from the dialog are caught and
     * printed.
     */
    private void setProgressVisible(boolean visible) {

        try {
            if (visible) {
                if (progressDialog == null) {
                    progressDialog = new MaterialProgressDialog(getActivity());
                }
                progressDialog.setLoaderColor(Color.parseColor("#212121"));
                progressDialog.run();
            } else {
                if (progressDialog != null) {
                    progressDialog.ClosePD();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the detail screen for one item. The item is sent as Gson JSON under "Category", its
     * absolute index under "start" and totalCount under "total", both as strings, plus the
     * "isHandleimage" flag. The activity starts only after the ad flow calls onAdsDismissed.
     */
    private void openImageDetails(ImageData img, int start) {
        try {
            Gson gson = new Gson();
            String imageJson = gson.toJson(img);
            Log.e(logTag, "Category::" + imageJson);

            String selection = String.valueOf(start);
            // 0 is sent here if the tap happens before any response has set totalCount.
            String size = "" + totalCount;
            Log.e(logTag, "Category::" + imageJson);

            try {
                final Intent intent = new Intent(getActivity(), ImageDetailsDashActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("start", selection);
                bundle.putString("total", size);
                bundle.putString("Category", imageJson);
                bundle.putBoolean("isHandleimage", isHandleImage);
                intent.putExtras(bundle);

                processDirectAd(getActivity(), new OnAdsListner() {

                    @Override
                    public void onAdsDismissed() {

                        try {
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
