/*
 * Shows a paged grid of drawing entries, six per page, fetched as JSON from the base URL, and
 * opens DashboardActivity for the entry the user picks. When online, onCreate binds the six slots
 * and the two arrows and starts getCategoryData. Its handler parses each entry's dash-separated
 * name into a level and a title, appends the entry to dataCategory, sets total and calls
 * getImages(0). getImages moves the page counter, then either draws that page with displayImages
 * or, if nothing has been parsed yet, fetches again. Slot clicks, the return bar and the arrows
 * all share page, count, total and dataCategory, and every route to DashboardActivity waits for
 * processDirectAd to report its ad dismissed; a local broadcast carrying startup JSON can switch
 * ads off, flag the account or offer an update.
 */
package com.pelvavex.howtodraw;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.objects.CategoryDataResponceClass;
import com.android.objects.CategoryInfoClass;
import com.android.objects.ResponceData;
import com.android.progressview.AVLoadingIndicatorView;
import com.android.views.CBTextView;
import com.android.views.CTextView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvavex.photosuit.LocalBaseActivity;
import com.pelvavex.photosuit.R;
import com.pelvavex.photosuit.http.AdRequestManager;
import com.pelvavex.photosuit.http.HttpHeader;
import com.pelvavex.photosuit.network.ApiHelper;
import com.pelvavex.photosuit.network.JsonResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pelvavex.photosuit.alert.AlertHelper;
import com.pelvavex.photosuit.util.AdUtils;
import com.pelvavex.photosuit.util.AppConstants;
import com.pelvavex.photosuit.util.AppUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MainActivity extends LocalBaseActivity implements View.OnClickListener {

    private String TAG = "MainActivity";
    /**
     * Registered in initBroadcastReceiver and unregistered from onDestroy;
     * destoryBroadcastReceiver skips unregistering while this is null.
     */
    UpdateAppStatusReciever updateAppStatusReciever;
    /**
     * The six-field groups below are numbered 1 to 6 to match the slots displayImages fills: slot
     * k shows dataCategory entry page * count + k - 1.
     */
    ImageView txt_category_level_img1;
    ImageView txt_category_level_img2;
    ImageView txt_category_level_img3;
    ImageView txt_category_level_img4;
    ImageView txt_category_level_img5;
    ImageView txt_category_level_img6;

    /**
     * Clickable cell of each slot. displayImages stores the shown CategoryInfoClass in its tag,
     * which mOnClickListener reads back, and hides the cell with INVISIBLE when no entry reaches
     * it, so the grid keeps its shape.
     */
    LinearLayout lay_category_item1;
    LinearLayout lay_category_item2;
    LinearLayout lay_category_item3;
    LinearLayout lay_category_item4;
    LinearLayout lay_category_item5;
    LinearLayout lay_category_item6;

    /**
     * Each level label shows the entry's parsed type, Easy, Medium or Hard.
     */
    CTextView txt_category_level1;
    CTextView txt_category_level2;
    CTextView txt_category_level3;
    CTextView txt_category_level4;
    CTextView txt_category_level5;
    CTextView txt_category_level6;

    /**
     * Each name label shows the title-cased category parsed from the entry name.
     */
    CBTextView txt_category_name1;
    CBTextView txt_category_name2;
    CBTextView txt_category_name3;
    CBTextView txt_category_name4;
    CBTextView txt_category_name5;
    CBTextView txt_category_name6;

    /**
     * Thumbnail targets; clearAllviews blanks them and cancels their loads before every page
     * change.
     */
    ImageView img_category1;
    ImageView img_category2;
    ImageView img_category3;
    ImageView img_category4;
    ImageView img_category5;
    ImageView img_category6;

    /**
     * Each step label shows the number of step images in the entry.
     */
    CTextView txt_category_step1;
    CTextView txt_category_step2;
    CTextView txt_category_step3;
    CTextView txt_category_step4;
    CTextView txt_category_step5;
    CTextView txt_category_step6;

    /**
     * Per-slot spinners, shown only while that slot's thumbnail loads (see progressStatus01 to
     * 06).
     */
    private AVLoadingIndicatorView progressBar01;
    private AVLoadingIndicatorView progressBar02;
    private AVLoadingIndicatorView progressBar03;
    private AVLoadingIndicatorView progressBar04;
    private AVLoadingIndicatorView progressBar05;
    private AVLoadingIndicatorView progressBar06;

    /**
     * Parsed entries in server order. Every successful parse appends to this list and nothing in
     * this class removes items, so an index here is the absolute position page * count + slot that
     * displayImages and mOnClickListener use.
     */
    private ArrayList<CategoryInfoClass> dataCategory = new ArrayList<>();
    private int numberOfColumns = 2;
    private String category_name = "";
    /**
     * Size of dataCategory after the last parse that kept any entry. It stays 0 until then, and
     * nxtPrevClickListener reads 0 as nothing loaded and retries with getImages(0).
     */
    private int total = 0;
    /**
     * Entries per page. displayImages fills exactly six offsets, 0 to 5, so any other value breaks
     * the paging: with 7, page 1 would start at entry 7 and entry 6 would never be shown.
     */
    private int count = 6;
    /**
     * Zero-based page index, ranging from 0 to the last page, (total - 1) / count.
     */
    private int page = 0;
    /**
     * Set in onCreate from AppUtils.initImageLoader; displayImages starts thumbnail loads through
     * it and clearAllviews cancels them.
     */
    public ImageLoader imageLoader;
    private ImageView img_next;
    /**
     * The arrow frames take the clicks. The ImageViews inside only carry the tint that shows an
     * arrow as live or greyed.
     */
    private FrameLayout frm_next;
    private ImageView img_previous;
    private FrameLayout frm_previous;
    /**
     * Return bar, visible only while the stored category_page value is above 0. Clicking it runs
     * this activity's onClick.
     */
    RelativeLayout rl_return;
    /**
     * Holds the last JSON body decoded by either parse path.
     */
    String response;
    /**
     * Set to "1" by onClick and to "0" by onCreate and by the paths that open an entry.
     */
    String flagBackpress;

    /**
     * The single in-flight category request. Each new fetch cancels the previous one first, and
     * onDestroy cancels whatever remains.
     */
    private AdRequestManager asynchttpclient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On Android, requestWindowFeature must run before setContentView, or the call throws; the
        // fullscreen flag is set in the same place.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.title_how_to_draw));
            getSupportActionBar().hide();
            getSupportActionBar().setElevation(0);
        }
        // Registering here, before any fetch, means UPDATE_ACTION broadcasts are handled from
        // creation until onDestroy unregisters the receiver.
        initBroadcastReceiver();
        initImageLoader();
        flagBackpress = "0";
        imageLoader = AppUtils.initImageLoader(getActivity());
        // All six cells share mOnClickListener, which tells them apart by identity to work out the
        // absolute entry index.
        lay_category_item1 = (LinearLayout) findViewById(R.id.lay_category_item1);
        lay_category_item1.setOnClickListener(mOnClickListener);
        lay_category_item2 = (LinearLayout) findViewById(R.id.lay_category_item2);
        lay_category_item2.setOnClickListener(mOnClickListener);
        lay_category_item3 = (LinearLayout) findViewById(R.id.lay_category_item3);
        lay_category_item3.setOnClickListener(mOnClickListener);
        lay_category_item4 = (LinearLayout) findViewById(R.id.lay_category_item4);
        lay_category_item4.setOnClickListener(mOnClickListener);
        lay_category_item5 = (LinearLayout) findViewById(R.id.lay_category_item5);
        lay_category_item5.setOnClickListener(mOnClickListener);
        lay_category_item6 = (LinearLayout) findViewById(R.id.lay_category_item6);
        lay_category_item6.setOnClickListener(mOnClickListener);
        txt_category_name1 = (CBTextView) findViewById(R.id.txt_category_name1);
        txt_category_name2 = (CBTextView) findViewById(R.id.txt_category_name2);
        txt_category_name3 = (CBTextView) findViewById(R.id.txt_category_name3);
        txt_category_name4 = (CBTextView) findViewById(R.id.txt_category_name4);
        txt_category_name5 = (CBTextView) findViewById(R.id.txt_category_name5);
        txt_category_name6 = (CBTextView) findViewById(R.id.txt_category_name6);
        img_category1 = (ImageView) findViewById(R.id.img_category1);
        img_category2 = (ImageView) findViewById(R.id.img_category2);
        img_category3 = (ImageView) findViewById(R.id.img_category3);
        img_category4 = (ImageView) findViewById(R.id.img_category4);
        img_category5 = (ImageView) findViewById(R.id.img_category5);
        img_category6 = (ImageView) findViewById(R.id.img_category6);
        txt_category_step1 = (CTextView) findViewById(R.id.txt_category_step1);
        txt_category_step2 = (CTextView) findViewById(R.id.txt_category_step2);
        txt_category_step3 = (CTextView) findViewById(R.id.txt_category_step3);
        txt_category_step4 = (CTextView) findViewById(R.id.txt_category_step4);
        txt_category_step5 = (CTextView) findViewById(R.id.txt_category_step5);
        txt_category_step6 = (CTextView) findViewById(R.id.txt_category_step6);
        txt_category_level1 = (CTextView) findViewById(R.id.txt_category_level1);
        txt_category_level2 = (CTextView) findViewById(R.id.txt_category_level2);
        txt_category_level3 = (CTextView) findViewById(R.id.txt_category_level3);
        txt_category_level4 = (CTextView) findViewById(R.id.txt_category_level4);
        txt_category_level5 = (CTextView) findViewById(R.id.txt_category_level5);
        txt_category_level6 = (CTextView) findViewById(R.id.txt_category_level6);
        txt_category_level_img1 = (ImageView) findViewById(R.id.txt_category_level_img1);
        txt_category_level_img2 = (ImageView) findViewById(R.id.txt_category_level_img2);
        txt_category_level_img3 = (ImageView) findViewById(R.id.txt_category_level_img3);
        txt_category_level_img4 = (ImageView) findViewById(R.id.txt_category_level_img4);
        txt_category_level_img5 = (ImageView) findViewById(R.id.txt_category_level_img5);
        txt_category_level_img6 = (ImageView) findViewById(R.id.txt_category_level_img6);

        // All six spinners start hidden; each appears only while its own slot's thumbnail is
        // loading.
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

        // Both arrow frames share nxtPrevClickListener, which compares the clicked view with
        // frm_next and frm_previous.
        img_next = (ImageView) findViewById(R.id.img_next);
        frm_next = (FrameLayout) findViewById(R.id.frm_next);
        frm_next.setOnClickListener(nxtPrevClickListener);
        img_previous = (ImageView) findViewById(R.id.img_previous);
        frm_previous = (FrameLayout) findViewById(R.id.frm_previous);
        frm_previous.setOnClickListener(nxtPrevClickListener);

        rl_return = (RelativeLayout) findViewById(R.id.rl_return);
        // Stays hidden until onResume runs updateReturnBar.
        rl_return.setVisibility(View.GONE);
        // When the device is offline at start, no fetch is made and only an alert is shown. The
        // grid stays empty until an arrow click reaches getImages, which fetches once the network
        // is back.
        if (AppUtils.isNetworkAvailable(getActivity())) {
            // pTime, the time of the last cached fetch in epoch seconds, is only logged; this
            // branch always fetches from the server.
            long pTime = AppUtils.getLong(getActivity(), "category_time");
            Log.e(TAG, "----save_time-----" + pTime);
            Log.e(TAG, "----DATA FROM SERVER-----");
            getCategoryData();
        } else {
            try {
                alert.showAlert(getActivity(), getString(R.string.connection_title), getString(R.string.connection_not_available));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The permission prompt runs whether or not the device is online and whether or not the
        // fetch started.
        if (!canReadWritePermission()) {
            openReadWritePermissionDialog(AppConstants.readWriteRequestCode);
        }
        if (AppUtils.isNetworkAvailable(getActivity())) {
            AdUtils.loadAd(getActivity());
            startLoadAdd(R.id.adLayout);
        }

        rl_return.setOnClickListener(this);
        ImageView iv_finish_return = (ImageView) findViewById(R.id.iv_finish_return);
        // The theme colour defaults to #212121. Color.parseColor accepts #RRGGBB or #AARRGGBB,
        // throws IllegalArgumentException on anything else, and nothing in onCreate catches it.
        String themeColor = AppUtils.getString(getActivity(), "APP_COLOR_THEME", "#212121");
        int color = Color.parseColor(themeColor);
        // The return icon gets the same theme tint as the two arrows.
        iv_finish_return.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        img_next.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        img_previous.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Arrow clicks before any data has loaded (total 0) restart loading at page 0. Otherwise each
     * arrow either greys itself at its edge or moves one page through getImages.
     */
    View.OnClickListener nxtPrevClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (total != 0) {
                Log.e(TAG, "page number:" + (total / count));
                if (v == frm_next) {
                    // The last page is the one that reaches total: with 14 entries and count 6 it
                    // is page 2, holding entries 12 and 13; with 12 it is page 1. On that page
                    // Next only greys its arrow and does not move.
                    if ((page + 1) * count >= total) {
                        disableNext();
                    } else {
                        // Both arrows are re-tinted as live before the move. initNextPrevious, run
                        // from displayImages, then greys whichever one the new page puts at an
                        // edge. With 14 entries, Next from page 1 reaches page 2, where 3 * 6 = 18
                        // >= 14 greys Next again.
                        enablePrevious();
                        enableNext();
                        getImages(1);
                        processAd();
                        rotateAd();
                    }
                } else if (v == frm_previous) {
                    // On page 0, Previous only greys its arrow, so this path never takes page
                    // below 0.
                    if (page == 0) {
                        disablePrevious();
                    } else {
                        enableNext();
                        enablePrevious();
                        // Next moves only while (page + 1) * count < total, so every earlier page
                        // lies fully inside dataCategory and going back draws from data already
                        // held, without a fetch.
                        getImages(-1);
                        processAd();
                        rotateAd();
                    }
                }
            } else {
                // A total of 0 means no parse has yet kept an entry. getImages(0) resets to page 0
                // and, finding no data, fetches again.
                Log.e(TAG, "total page is " + total);
                getImages(0);
            }
        }
    };

    /**
     * Greyed arrows use #c6c6c6. enableNext and enablePrevious restore the APP_COLOR_THEME tint
     * set in onCreate. All arrow tints use MULTIPLY.
     */
    private void disableNext() {
        int color = Color.parseColor("#c6c6c6");
        img_next.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }

    private void enableNext() {
        String themeColor = AppUtils.getString(getActivity(), "APP_COLOR_THEME", "#212121");
        int color = Color.parseColor(themeColor);
        img_next.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }

    private void disablePrevious() {
        int color = Color.parseColor("#c6c6c6");
        img_previous.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }

    private void enablePrevious() {
        String themeColor = AppUtils.getString(getActivity(), "APP_COLOR_THEME", "#212121");
        int color = Color.parseColor(themeColor);
        img_previous.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Runs only the default back handling; flagBackpress plays no part here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Reads the stored category_page value (default 0): a positive value shows the return bar and
     * anything else hides it. showImageDetails and mItemClickListener store 0 before opening an
     * entry, so opening an entry that way leaves the bar hidden on return.
     */
    private void updateReturnBar() {
        int sp_cat = AppUtils.getInt(getActivity(), "category_page", 0);
        if (sp_cat > 0) {
            rl_return.setVisibility(View.VISIBLE);
        } else {
            rl_return.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds dataCategory from the JSON that onSuccessResponce cached under category_json_data,
     * using the same name parsing. It only sets total and does not draw, so getImages(0) must
     * follow to show the result. When nothing is cached, the default "0" cannot map to a
     * CategoryDataResponceClass object, so Gson throws and the catch leaves the list unchanged.
     */
    private void getCategoryDataLOCAL() {
        String dataW = AppUtils.getString(getApplicationContext(), "category_json_data", "0");
        try {
            response = dataW;
            if (response.length() > 0) {
                Log.e(TAG, "getCategoryData response: LOCAL" + response);
                Type type = new TypeToken<CategoryDataResponceClass>() {
                }.getType();
                CategoryDataResponceClass categoryDataResponceClass = new Gson().fromJson(response, type);
                // Only statuscode 1 is accepted; any other code leaves dataCategory and total as
                // they were.
                if (categoryDataResponceClass != null && categoryDataResponceClass.statuscode == 1) {
                    if (categoryDataResponceClass.categoryMainInfoClass != null && categoryDataResponceClass.categoryMainInfoClass.categoryInfoClasses != null
                            && !categoryDataResponceClass.categoryMainInfoClass.categoryInfoClasses.isEmpty()) {
                        for (int i = 0; i < categoryDataResponceClass.categoryMainInfoClass.categoryInfoClasses.size(); i++) {
                            if (categoryDataResponceClass.categoryMainInfoClass.categoryInfoClasses.get(i).name != null &&
                                    categoryDataResponceClass.categoryMainInfoClass.categoryInfoClasses.get(i).name.length() != 0) {
                                // Names have the form level-title. "2-cute_cat" splits into "2"
                                // and "cute_cat", giving type Medium and a category title-cased
                                // from "cute cat". Names with no dash or with two or more dashes
                                // are skipped. "2-" is skipped too, because split drops the
                                // trailing empty string and leaves one part.
                                if (categoryDataResponceClass.categoryMainInfoClass.categoryInfoClasses.get(i).name.contains("-")) {

                                    String levelAndTitle = categoryDataResponceClass.categoryMainInfoClass.categoryInfoClasses.get(i).name;
                                    String[] parts = levelAndTitle.split("-");
                                    if (parts.length == 2) {
                                        // Level 1 and any unrecognised level both map to Easy, so
                                        // "-cat" (empty level) and "9-cat" are Easy as well.
                                        if (!parts[0].equalsIgnoreCase("1")) {
                                            if (parts[0].equalsIgnoreCase("2")) {
                                                categoryDataResponceClass.categoryMainInfoClass.categoryInfoClasses.get(i).type = "Medium";
                                            } else if (parts[0].equalsIgnoreCase("3")) {
                                                categoryDataResponceClass.categoryMainInfoClass.categoryInfoClasses.get(i).type = "Hard";
                                            } else {
                                                categoryDataResponceClass.categoryMainInfoClass.categoryInfoClasses.get(i).type = "Easy";
                                            }
                                        } else {
                                            categoryDataResponceClass.categoryMainInfoClass.categoryInfoClasses.get(i).type = "Easy";
                                        }
                                        categoryDataResponceClass.categoryMainInfoClass.categoryInfoClasses.get(i).category = AppUtils.
                                                toTitleCase(parts[1].replaceAll("_", " "));
                                        dataCategory.add(categoryDataResponceClass.categoryMainInfoClass.categoryInfoClasses.get(i));
                                    }
                                }
                            }
                        }
                    }
                    // total changes only when at least one entry survived, so a fully skipped list
                    // leaves the previous total in place.
                    if (dataCategory.size() != 0) {
                        total = dataCategory.size();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Listens on the in-process LocalBroadcastManager bus for the action <package
     * name>.UPDATE_ACTION. If registration fails, the error is printed and the activity simply
     * gets no update broadcasts.
     */
    private void initBroadcastReceiver() {
        try {
            updateAppStatusReciever = new UpdateAppStatusReciever();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(getActivity().getPackageName() + ".UPDATE_ACTION");
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(updateAppStatusReciever, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counterpart of initBroadcastReceiver, called from onDestroy.
     */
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
     * Handles the return bar. It finds the first entry whose parsed category equals the title
     * stored under category_NAME (default empty string) and, once processDirectAd's listener fires
     * onAdsDismissed, opens that entry in DashboardActivity. If no entry matches, or dataCategory
     * is still empty, nothing happens.
     */
    @Override
    public void onClick(View v) {
        flagBackpress = "1";
        String categoryName = AppUtils.getString(getActivity(), "category_NAME", "");
        try {
            for (int i = 0; i < dataCategory.size(); i++) {
                Log.e("catName:" + categoryName + "==", "NAME:->" + dataCategory.get(i).category);
                if (categoryName.equals(dataCategory.get(i).category)) {
                    final CategoryInfoClass categoryInfoClass = dataCategory.get(i);
                    if (categoryInfoClass != null) {
                        // The banner is cleared before leaving; when request 333 returns,
                        // onActivityResult reloads it with startLoadAdd.
                        clearAdView(true);
                        // The entry is passed to DashboardActivity as JSON under
                        // categoryInfoClass, with the URL suffix under main_category_name.
                        String categoryInfoClassJson = new Gson().toJson(categoryInfoClass, new TypeToken<CategoryInfoClass>() {
                        }.getType());
                        Log.e(TAG, "categoryInfoClass:" + categoryInfoClassJson);
                        Intent intent = new Intent(getActivity(), DashboardActivity.class);
                        intent.putExtra("categoryInfoClass", categoryInfoClassJson);
                        intent.putExtra("main_category_name", ApiHelper.getUrlSuffix());
                        processDirectAd(getActivity(), new OnAdsListner() {
                            @Override
                            public void onAdsDismissed() {
                                startActivityForResult(intent, 333);
                            }
                        });
                    }
                    // Only the first matching entry is opened.
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All cleanup steps share one try, so an exception skips the steps after it, but
     * super.onDestroy still runs afterwards.
     */
    @Override
    public void onDestroy() {
        try {
            clearAdView(true);
            AdUtils.destroyAd(getActivity());
            destoryBroadcastReceiver();
            if (asynchttpclient != null) {
                asynchttpclient.cancel(getActivity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes reload the banner, and 333 is the code used by every
        // DashboardActivity launch in this class; the result code and the data are ignored.
        if (requestCode == 333) {
            startLoadAdd(R.id.adLayout);
        } else if (requestCode == 444) {
            startLoadAdd(R.id.adLayout);
        }

    }

    /**
     * Cancels any request still running, then issues a GET to ApiHelper.getBaseUrl with a fresh
     * client that carries the app's user agent. When the device is offline it does nothing.
     */
    public void getCategoryData() {
        if (AppUtils.isNetworkAvailable(getActivity())) {
            try {
                if (asynchttpclient != null) {
                    asynchttpclient.cancel(getActivity());
                }
                asynchttpclient = new AdRequestManager();
                AppUtils.applyUserAgent(getActivity(), asynchttpclient);
                asynchttpclient.get(getActivity(), ApiHelper.getBaseUrl(getActivity()), new MygetCategoryDataResponseHandler(this.getActivity()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Connects the HTTP callbacks to this activity. onStart and onFinish drive the activity-wide
     * progress indicator, and a successful body is cached, parsed into dataCategory and drawn.
     */
    private class MygetCategoryDataResponseHandler extends JsonResponseHandler {
        public MygetCategoryDataResponseHandler(Activity context) {
            super(context);
        }

        @Override
        public void onStart() {
            super.onStart();
            MainActivity.this.setProgress(true);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            MainActivity.this.setProgress(false);
        }

        @Override
        public void onFailureResponce(int status, HttpHeader[] headers, byte[] res, Throwable t) {
            Log.e(TAG, "error:" + t.getMessage());
            MainActivity.this.setProgress(false);
        }

        @Override
        public void onSuccessResponce(int status, HttpHeader[] headers, byte[] res) {
            try {
                // The body is decoded as UTF-8, and an empty body is ignored.
                response = new String(res, "UTF-8");
                if (response.length() > 0) {
                    Log.e(TAG, "getCategoryData response:" + response);
                    // The raw body and the fetch time in epoch seconds are stored before parsing.
                    // getCategoryDataLOCAL and the time log in onCreate therefore see even a body
                    // that later fails to parse or carries another statuscode.
                    AppUtils.saveString(MainActivity.this.getActivity(), "category_json_data", response);
                    long cTime = System.currentTimeMillis() / 1000;
                    AppUtils.saveLong(MainActivity.this.getActivity(), "category_time", cTime);
                    Type type = new TypeToken<CategoryDataResponceClass>() {
                    }.getType();
                    CategoryDataResponceClass categoryDataResponceClass = new Gson().fromJson(response, type);
                    if (categoryDataResponceClass != null && categoryDataResponceClass.statuscode == 1) {
                        if (categoryDataResponceClass.categoryMainInfoClass != null && categoryDataResponceClass.categoryMainInfoClass.categoryInfoClasses != null && !categoryDataResponceClass.categoryMainInfoClass.categoryInfoClasses.isEmpty()) {
                            // Entries are appended after whatever dataCategory already holds.
                            for (int i = 0; i < categoryDataResponceClass.categoryMainInfoClass.categoryInfoClasses.size(); i++) {
                                if (categoryDataResponceClass.categoryMainInfoClass.categoryInfoClasses.get(i).name != null && categoryDataResponceClass.categoryMainInfoClass.categoryInfoClasses.get(i).name.length() != 0) {
                                    // Same level-title parsing as getCategoryDataLOCAL: for
                                    // example, "3-big_tree" becomes type Hard with a category
                                    // built from "big tree".
                                    if (categoryDataResponceClass.categoryMainInfoClass.categoryInfoClasses.get(i).name.contains("-")) {
                                        String levelAndTitle = categoryDataResponceClass.categoryMainInfoClass.categoryInfoClasses.get(i).name;
                                        String[] parts = levelAndTitle.split("-");
                                        if (parts.length == 2) {
                                            if (!parts[0].equalsIgnoreCase("1")) {
                                                if (parts[0].equalsIgnoreCase("2")) {
                                                    categoryDataResponceClass.categoryMainInfoClass.categoryInfoClasses.get(i).type = "Medium";
                                                } else if (parts[0].equalsIgnoreCase("3")) {
                                                    categoryDataResponceClass.categoryMainInfoClass.categoryInfoClasses.get(i).type = "Hard";
                                                } else {
                                                    categoryDataResponceClass.categoryMainInfoClass.categoryInfoClasses.get(i).type = "Easy";
                                                }
                                            } else {
                                                categoryDataResponceClass.categoryMainInfoClass.categoryInfoClasses.get(i).type = "Easy";
                                            }
                                            categoryDataResponceClass.categoryMainInfoClass.categoryInfoClasses.get(i).category = AppUtils.toTitleCase(parts[1].replaceAll("_", " "));
                                            dataCategory.add(categoryDataResponceClass.categoryMainInfoClass.categoryInfoClasses.get(i));
                                        }
                                    }
                                }
                            }
                        }
                        // The grid is redrawn from page 0 only when at least one entry is held; an
                        // empty result leaves the screen and total unchanged.
                        if (dataCategory.size() != 0) {
                            total = dataCategory.size();
                            getImages(0);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Refreshes the return bar on every resume, including the first one after onCreate and each
     * return from DashboardActivity.
     */
    @Override
    public void onResume() {
        updateReturnBar();
        super.onResume();
    }

    /**
     * Greys Next on the last page ((page + 1) * count >= total) and Previous on page 0. It never
     * re-enables either arrow; the arrow click handlers do that before moving.
     */
    private void initNextPrevious() {
        if ((page + 1) * count >= total) {
            disableNext();
        }
        if (page == 0) {
            disablePrevious();
        }
    }


    /**
     * Moves the page by status: 1 goes forward, -1 goes back, 0 resets to 0, and any other value
     * keeps the page. It then draws the page if the data covers it. clearAllviews runs first, so
     * old thumbnails and spinners are gone even when a fetch follows. When offline it shows the
     * connection alert and leaves everything else unchanged.
     */
    public void getImages(int status) {
        if (AppUtils.isNetworkAvailable(getActivity())) {
            try {
                clearAllviews();
                if (status == 1) {
                    page++;
                } else if (status == -1) {
                    page--;
                } else if (status == 0) {
                    page = 0;
                }
                // index just past the last item of the current page
                int pageEnd = page * count + count;
                // With count 6 and page 1, pageEnd is 12, so the page is drawn straight away once
                // at least 12 entries are held.
                if (dataCategory.size() >= pageEnd) {
                    displayImages();
                    processAd();
                    rotateAd();
                } else if (total != 0 && total == dataCategory.size()) {
                    displayImages();
                    processAd();
                    rotateAd();
                } else {
                    if (AppUtils.isNetworkAvailable(getActivity())) {
                        try {
                            if (asynchttpclient != null) {
                                asynchttpclient.cancel(getActivity());
                            }
                            asynchttpclient = new AdRequestManager();
                            AppUtils.applyUserAgent(getActivity(), asynchttpclient);
                            asynchttpclient.get(getActivity(), ApiHelper.getBaseUrl(getActivity()), new MygetCategoryDataResponseHandler(this.getActivity()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            alert.showAlert(getActivity(), getString(R.string.connection_title), getString(R.string.connection_not_available));
        }
    }

    /**
     * Fills six slots starting at entry i = page * count. Slot k (offset 0 to 5) shows entry i + k
     * when it exists and becomes INVISIBLE otherwise: with 14 entries on page 2, i is 12, slots 1
     * and 2 show entries 12 and 13 and slots 3 to 6 are hidden. An empty list draws nothing and
     * leaves the slots as they were.
     */
    private void displayImages() {
        // category_name is taken again from ApiHelper.getUrlSuffix() on every render.
        category_name = ApiHelper.getUrlSuffix();
        if (dataCategory.size() > 0) {
            final int i = page * count;
            // The arrow greying is decided from the page just set, before any slot is filled.
            initNextPrevious();
            if (dataCategory.size() > i) {
                lay_category_item1.setVisibility(View.VISIBLE);
                // The tag passes the entry to mOnClickListener.
                lay_category_item1.setTag(dataCategory.get(i));
                txt_category_name1.setText(dataCategory.get(i).category);
                txt_category_step1.setText("" + dataCategory.get(i).steps.images.size());
                txt_category_level1.setText(dataCategory.get(i).type);
                // Every entry in dataCategory had its type set during parsing, so this always
                // receives one of the three known levels.
                setLevelStarImage(txt_category_level_img1, dataCategory.get(i).type);
                // The thumbnail URL is the base segment URL, then category_name, "/", the entry
                // name, "/" and steps.thumb_image. The listeners capture the final index i and
                // read dataCategory again when they fire.
                imageLoader.displayImage(ApiHelper.getBaseSegmentUrl(getActivity()) + category_name + "/" + dataCategory.get(i).name + "/" + dataCategory.get(i).steps.thumb_image, img_category1,
                        new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                progressStatus01(true);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                // A failed load is retried once with no listener, so the spinner
                                // is hidden now and the retry's outcome never toggles it.
                                imageLoader.displayImage(ApiHelper.getBaseSegmentUrl(getActivity()) + category_name + "/" + dataCategory.get(i).name + "/" + dataCategory.get(i).steps.thumb_image, img_category1);
                                progressStatus01(false);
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
            } else {
                lay_category_item1.setVisibility(View.INVISIBLE);
            }
            // Slots 2 to 6 repeat slot 1 with offsets 1 to 5, each with its own spinner.
            if (dataCategory.size() > i + 1) {
                lay_category_item2.setVisibility(View.VISIBLE);
                lay_category_item2.setTag(dataCategory.get(i + 1));
                txt_category_name2.setText(dataCategory.get(i + 1).category);
                txt_category_step2.setText("" + dataCategory.get(i + 1).steps.images.size());
                txt_category_level2.setText(dataCategory.get(i + 1).type);
                setLevelStarImage(txt_category_level_img2, dataCategory.get(i + 1).type);
                imageLoader.displayImage(ApiHelper.getBaseSegmentUrl(getActivity()) + category_name + "/" + dataCategory.get(i + 1).name + "/" + dataCategory.get(i + 1).steps.thumb_image, img_category2,
                        new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                progressStatus02(true);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                imageLoader.displayImage(ApiHelper.getBaseSegmentUrl(getActivity()) + category_name + "/" + dataCategory.get(i + 1).name + "/" + dataCategory.get(i + 1).steps.thumb_image, img_category2);
                                progressStatus02(false);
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
            } else {
                lay_category_item2.setVisibility(View.INVISIBLE);
            }
            if (dataCategory.size() > i + 2) {
                lay_category_item3.setVisibility(View.VISIBLE);
                lay_category_item3.setTag(dataCategory.get(i + 2));
                txt_category_name3.setText(dataCategory.get(i + 2).category);
                txt_category_step3.setText("" + dataCategory.get(i + 2).steps.images.size());
                txt_category_level3.setText(dataCategory.get(i + 2).type);
                setLevelStarImage(txt_category_level_img3, dataCategory.get(i + 2).type);
                imageLoader.displayImage(ApiHelper.getBaseSegmentUrl(getActivity()) + category_name + "/" + dataCategory.get(i + 2).name + "/" + dataCategory.get(i + 2).steps.thumb_image, img_category3,
                        new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                progressStatus03(true);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                imageLoader.displayImage(ApiHelper.getBaseSegmentUrl(getActivity()) + category_name + "/" + dataCategory.get(i + 2).name + "/" + dataCategory.get(i + 2).steps.thumb_image, img_category3);
                                progressStatus03(false);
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
            } else {
                lay_category_item3.setVisibility(View.INVISIBLE);
            }
            if (dataCategory.size() > i + 3) {
                lay_category_item4.setVisibility(View.VISIBLE);
                lay_category_item4.setTag(dataCategory.get(i + 3));
                txt_category_name4.setText(dataCategory.get(i + 3).category);
                txt_category_step4.setText("" + dataCategory.get(i + 3).steps.images.size());
                txt_category_level4.setText(dataCategory.get(i + 3).type);
                setLevelStarImage(txt_category_level_img4, dataCategory.get(i + 3).type);
                imageLoader.displayImage(ApiHelper.getBaseSegmentUrl(getActivity()) + category_name + "/" + dataCategory.get(i + 3).name + "/" + dataCategory.get(i + 3).steps.thumb_image, img_category4,
                        new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                progressStatus04(true);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                imageLoader.displayImage(ApiHelper.getBaseSegmentUrl(getActivity()) + category_name + "/" + dataCategory.get(i + 3).name + "/" + dataCategory.get(i + 3).steps.thumb_image, img_category4);
                                progressStatus04(false);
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
            } else {
                lay_category_item4.setVisibility(View.INVISIBLE);
            }
            if (dataCategory.size() > i + 4) {
                lay_category_item5.setVisibility(View.VISIBLE);
                lay_category_item5.setTag(dataCategory.get(i + 4));
                txt_category_name5.setText(dataCategory.get(i + 4).category);
                txt_category_step5.setText("" + dataCategory.get(i + 4).steps.images.size());
                txt_category_level5.setText(dataCategory.get(i + 4).type);
                setLevelStarImage(txt_category_level_img5, dataCategory.get(i + 4).type);
                imageLoader.displayImage(ApiHelper.getBaseSegmentUrl(getActivity()) + category_name + "/" + dataCategory.get(i + 4).name + "/" + dataCategory.get(i + 4).steps.thumb_image, img_category5,
                        new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                progressStatus05(true);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                imageLoader.displayImage(ApiHelper.getBaseSegmentUrl(getActivity()) + category_name + "/" + dataCategory.get(i + 4).name + "/" + dataCategory.get(i + 4).steps.thumb_image, img_category5);
                                progressStatus05(false);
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
            } else {
                lay_category_item5.setVisibility(View.INVISIBLE);
            }
            // Slot 6, at offset 5 (count - 1), holds the last entry a page can show.
            if (dataCategory.size() > i + 5) {
                lay_category_item6.setVisibility(View.VISIBLE);
                lay_category_item6.setTag(dataCategory.get(i + 5));
                txt_category_name6.setText(dataCategory.get(i + 5).category);
                txt_category_step6.setText("" + dataCategory.get(i + 5).steps.images.size());
                txt_category_level6.setText(dataCategory.get(i + 5).type);
                setLevelStarImage(txt_category_level_img6, dataCategory.get(i + 5).type);
                imageLoader.displayImage(ApiHelper.getBaseSegmentUrl(getActivity()) + category_name + "/" + dataCategory.get(i + 5).name + "/" + dataCategory.get(i + 5).steps.thumb_image, img_category6,
                        new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                progressStatus06(true);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                imageLoader.displayImage(ApiHelper.getBaseSegmentUrl(getActivity()) + category_name + "/" + dataCategory.get(i + 5).name + "/" + dataCategory.get(i + 5).steps.thumb_image, img_category6);
                                progressStatus06(false);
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
            } else {
                lay_category_item6.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Clears the memory and disk caches of the ImageLoader singleton, records today's date as
     * dd-MM-yyyy under last_user_update, then shows the cache-cleared message. The message has its
     * own try, so it is still shown if clearing threw.
     */
    public void onClickClearCache() {
        try {
            ImageLoader imageLoader = ImageLoader.getInstance();
            if (imageLoader != null) {
                imageLoader.clearMemoryCache();
                imageLoader.clearMemoryCache();
                imageLoader.clearDiskCache();
                AppUtils.saveString(getApplicationContext(), "last_user_update", AppUtils.formatDate(new Date().getTime(), "dd-MM-yyyy"));
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        try {
            AlertHelper.showMessage(getActivity(), getString(R.string.cache_cleared));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a plain-text ACTION_SEND addressed to the support_address string with a feedback
     * subject naming the app. Online, the mail app opens only after processDirectAd's dismissal
     * callback; offline it opens at once. If nothing handles the intent, startActivity throws
     * ActivityNotFoundException, which the catch prints.
     */
    private void sendEmail() {
        try {
            String subject = "Feedback for " + getString(R.string.app_name) + " downloaded from ";
            subject += "Google Play Store";
            final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.support_address)});
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            final PackageManager packageManager = getPackageManager();
            final List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
            ResolveInfo best = null;
            for (final ResolveInfo info : list) {
                // Tests a package-name suffix and a substring of the lowercased activity class
                // name; the loop does not stop early, so the last matching activity wins.
                if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail"))
                    best = info;
            }
            // With no match the intent stays implicit and Android resolves the handler itself.
            if (best != null)
                intent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
            if (AppUtils.isNetworkAvailable(getActivity())) {
                processDirectAd(this.getActivity(), new OnAdsListner() {
                    @Override
                    public void onAdsDismissed() {
                        startActivity(intent);
                    }
                });
            } else {
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets all six thumbnails to the transparent drawable, clears their tags and cancels their
     * pending ImageLoader tasks, so a load started for the previous page cannot land after the
     * page changes; then hides every spinner. Text fields and cell tags are left for displayImages
     * to overwrite.
     */
    private void clearAllviews() {
        try {
            img_category1.invalidate();
            img_category1.setImageResource(R.drawable.transperent_full);
            img_category1.setTag(null);
            imageLoader.cancelDisplayTask(img_category1);
            img_category2.invalidate();
            img_category2.setImageResource(R.drawable.transperent_full);
            img_category2.setTag(null);
            imageLoader.cancelDisplayTask(img_category2);
            img_category3.invalidate();
            img_category3.setImageResource(R.drawable.transperent_full);
            img_category3.setTag(null);
            imageLoader.cancelDisplayTask(img_category3);
            img_category4.invalidate();
            img_category4.setImageResource(R.drawable.transperent_full);
            img_category4.setTag(null);
            imageLoader.cancelDisplayTask(img_category4);
            img_category5.invalidate();
            img_category5.setImageResource(R.drawable.transperent_full);
            img_category5.setTag(null);
            imageLoader.cancelDisplayTask(img_category5);
            img_category6.invalidate();
            img_category6.setImageResource(R.drawable.transperent_full);
            img_category6.setTag(null);
            imageLoader.cancelDisplayTask(img_category6);
            progressStatus01(false);
            progressStatus02(false);
            progressStatus03(false);
            progressStatus04(false);
            progressStatus05(false);
            progressStatus06(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Opens the entry stored in the clicked view's tag, following the same steps as
     * showImageDetails. The ads are processed and category_page is set to 0 even when the tag is
     * empty.
     */
    View.OnClickListener mItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            processAd();
            rotateAd();
            // Storing 0 hides the return bar at the next updateReturnBar.
            AppUtils.saveInt(getActivity(), "category_page", 0);
            try {
                final CategoryInfoClass categoryInfoClass = (CategoryInfoClass) v.getTag();
                if (categoryInfoClass != null) {
                    clearAdView(true);
                    String categoryInfoClassJson = new Gson().toJson(categoryInfoClass, new TypeToken<CategoryInfoClass>() {
                    }.getType());
                    flagBackpress = "0";
                    Log.e(TAG, "categoryInfoClass:" + categoryInfoClassJson);
                    Intent intent = new Intent(getActivity(), DashboardActivity.class);
                    intent.putExtra("categoryInfoClass", categoryInfoClassJson);
                    intent.putExtra("main_category_name", ApiHelper.getUrlSuffix());
                    processDirectAd(getActivity(), new OnAdsListner() {
                        @Override
                        public void onAdsDismissed() {
                            startActivityForResult(intent, 333);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Shared by the six cells, and ignores clicks while offline. n is the absolute index of the
     * clicked entry: on page 1, the fourth cell gives 6 + 3 = 9. A cell whose tag holds no entry
     * only logs.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (AppUtils.isNetworkAvailable(getActivity())) {
                CategoryInfoClass categoryInfoClass = (CategoryInfoClass) v.getTag();
                int n = 0;
                if (categoryInfoClass != null) {
                    n = page * count;
                    if (v == lay_category_item1) {
                        n += 0;
                    } else if (v == lay_category_item2) {
                        n += 1;
                    } else if (v == lay_category_item3) {
                        n += 2;
                    } else if (v == lay_category_item4) {
                        n += 3;
                    } else if (v == lay_category_item5) {
                        n += 4;
                    } else if (v == lay_category_item6) {
                        n += 5;
                    }
                    showImageDetails(categoryInfoClass, n);
                } else {
                    Log.e(TAG, "No photo");
                }
            }
        }
    };


    /**
     * Runs the ad rotation and sets category_page to 0, then serializes the entry to JSON. Once
     * processDirectAd reports its ad dismissed, it launches DashboardActivity with request code
     * 333, and onActivityResult reloads the banner on return. A null entry skips everything after
     * the category_page reset.
     */
    private void showImageDetails(final CategoryInfoClass categoryInfoClass, int n) {
        processAd();
        rotateAd();
        AppUtils.saveInt(getActivity(), "category_page", 0);
        if (categoryInfoClass != null) {
            try {
                clearAdView(true);
                String categoryInfoClassJson = new Gson().toJson(categoryInfoClass, new TypeToken<CategoryInfoClass>() {
                }.getType());
                flagBackpress = "0";
                Log.e(TAG, "categoryInfoClass:" + categoryInfoClassJson);
                Intent intent = new Intent(getActivity(), DashboardActivity.class);
                intent.putExtra("categoryInfoClass", categoryInfoClassJson);
                intent.putExtra("main_category_name", ApiHelper.getUrlSuffix());
                processDirectAd(this.getActivity(), new OnAdsListner() {
                    @Override
                    public void onAdsDismissed() {
                        startActivityForResult(intent, 333);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Reacts to startup data relayed as JSON in the extra <package name>.SPLASH_DATA. Status 1 or
     * 2 clears the disabled-account flag and stores the ad-off flag from disabled_ad, and a value
     * of 1 also removes the ads at once. Status 3 sets the disabled-account flag and shows the
     * no-service message. Any other code, empty data or a missing extra does nothing.
     */
    private class UpdateAppStatusReciever extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e(TAG, "UpdateAppData UPDATE_ACTION Call:" + intent.getAction());
            if (intent.getAction().equals(getActivity().getPackageName() + ".UPDATE_ACTION")) {
                Log.e(TAG, "UpdateAppData UPDATE_ACTION Call:");
                Bundle bundle = intent.getExtras();
                if (bundle != null && bundle.containsKey(getActivity().getPackageName() + ".SPLASH_DATA")) {
                    String responseSplash = bundle.getString(getActivity().getPackageName() + ".SPLASH_DATA");
                    if (responseSplash != null && responseSplash.length() > 0) {


                        Log.e(TAG, "UpdateAppData response:" + responseSplash);
                        Type type = new TypeToken<ResponceData>() {
                        }.getType();
                        ResponceData responceData = new Gson().fromJson(responseSplash, type);
                        if (responceData != null && (responceData.statuscode == 1 || responceData.statuscode == 2)) {
                            AppUtils.saveBoolean(getActivity(), AppConstants.disableAccountKey, false);
                            if (responceData.disabled_ad == 1) {
                                AppUtils.saveBoolean(getActivity(), AppConstants.disableAdKey, true);
                                removeAd();
                            } else {
                                AppUtils.saveBoolean(getActivity(), AppConstants.disableAdKey, false);
                            }
                            // Example: with installed version code 10, current_version_code 12 and
                            // update_app 2, the update alert opens in mode 2 with update_url. With
                            // update_app 0, or with equal version codes, no alert appears.
                            if (responceData.meta_values != null && (responceData.meta_values.update_app == 1 || responceData.meta_values.update_app == 2) &&
                                    responceData.meta_values.current_version_code > AppUtils.getVersionCode(getActivity())) {
                                alert.showUpdateAlert(getActivity(), responceData.meta_values.update_app, responceData.meta_values.update_url);
                            }
                        } else if (responceData != null && responceData.statuscode == 3) {
                            AppUtils.saveBoolean(getActivity(), AppConstants.disableAccountKey, true);
                            alert.showMessageAlert(getActivity(), getString(R.string.no_service_available));
                        }
                    }
                }
            }
        }
    }

    /**
     * onStart, onStop and onPause add nothing to the default lifecycle: loading starts in onCreate
     * and the return bar is refreshed in onResume.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * Spinner N belongs to slot N: true shows it, and false removes it from the layout with GONE.
     * Each slot's image listener and clearAllviews call these.
     */
    public void progressStatus01(boolean b) {
        if (b) {
            progressBar01.setVisibility(View.VISIBLE);
        } else {
            progressBar01.setVisibility(View.GONE);
        }
    }

    public void progressStatus02(boolean b) {
        if (b) {
            progressBar02.setVisibility(View.VISIBLE);
        } else {
            progressBar02.setVisibility(View.GONE);
        }
    }

    public void progressStatus03(boolean b) {
        if (b) {
            progressBar03.setVisibility(View.VISIBLE);
        } else {
            progressBar03.setVisibility(View.GONE);
        }
    }

    public void progressStatus04(boolean b) {
        if (b) {
            progressBar04.setVisibility(View.VISIBLE);
        } else {
            progressBar04.setVisibility(View.GONE);
        }
    }

    public void progressStatus05(boolean b) {
        if (b) {
            progressBar05.setVisibility(View.VISIBLE);
        } else {
            progressBar05.setVisibility(View.GONE);
        }
    }

    public void progressStatus06(boolean b) {
        if (b) {
            progressBar06.setVisibility(View.VISIBLE);
        } else {
            progressBar06.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the badge drawable for the three types the parse assigns. Any other string leaves the
     * view unchanged, and a null type throws NullPointerException at the first equals.
     */
    public void setLevelStarImage(ImageView starView, String type) {
        if (type.equals("Easy")) {
            starView.setImageResource(R.drawable.btn_easy);
        } else if (type.equals("Medium")) {
            starView.setImageResource(R.drawable.btn_normal);
        } else if (type.equals("Hard")) {
            starView.setImageResource(R.drawable.btn_hard);
        }
    }
 }
