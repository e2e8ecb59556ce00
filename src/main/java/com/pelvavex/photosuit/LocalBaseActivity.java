/*
 * Base activity that the app's screens extend to share banner and interstitial ads, a shared image
 * list, storage permission prompts and progress dialogs. The banner sits in the LinearLayout
 * addLayout and comes either from AdMob or Facebook views built here, with one switch to the other
 * network on failure, or from a view held by AdUtils. A Handler runs delayed Runnables that poll
 * for a loaded ad and toggle the banner's visibility, and onDestroy, clearAdView and removeAd all
 * cancel those Runnables before touching views. Interstitials from both networks are preloaded on
 * each onResume, and processDirectAd or onDownloadInterstitalAD picks one network, shows its ad at
 * once or behind a progress dialog, and falls back to the other network from the listeners.
 * onBackPressed runs processAd, rotateAd and processDirectAd in that order and finishes the
 * activity only from the OnAdsListner callback.
 */
package com.pelvavex.photosuit;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;

import com.android.progressview.MaterialProgressDialog;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvavex.photosuit.alert.AlertHelper;
import com.pelvavex.photosuit.alert.AlertHelper.AllowListener;
import com.pelvavex.photosuit.alert.AlertHelper.DenyListener;
import com.pelvavex.photosuit.util.AdUtils;
import com.pelvavex.photosuit.util.AppConstants;
import com.pelvavex.photosuit.util.AppUtils;
import com.pelvavex.photosuit.util.ErrorReporter;
import com.pelvavex.photosuit.util.ShareHelper;

import java.util.ArrayList;

public class LocalBaseActivity extends AppCompatActivity {

    /**
     * getClass() gives the runtime subclass, so log lines from a subclass carry that subclass's
     * name rather than LocalBaseActivity.
     */
    public String TAG = getClass().getName();
    /**
     * Stays null until initImageLoader succeeds, so callers that use it must run initImageLoader
     * first.
     */
    public ImageLoader imageLoader;
    /**
     * One AlertHelper per activity; openReadWritePermissionDialog dismisses its previous dialog
     * and stores the new one in alert.alertDialog, so at most one permission alert is tracked.
     */
    public AlertHelper alert = new AlertHelper();
    /**
     * Created while the activity is constructed on the main thread, so every Runnable posted here
     * runs on the UI thread and may change addLayout's visibility.
     */
    public Handler handler = new Handler();
    /**
     * Static lists belong to the class, not an instance, so every activity of the process shares
     * them and entries outlive a single activity; addImageArray appends to imageArray.
     */
    public static ArrayList<String> imageArray = new ArrayList<>();
    public static ArrayList<String> imageArrayRedo = new ArrayList<>();
    /**
     * Container for the banner. The load methods look it up lazily by id when it is null, and
     * every use is null-checked because a layout may lack the view.
     */
    protected LinearLayout addLayout;
    /**
     * At most one live AdMob banner; it is destroyed and nulled on load failure, in removeAd and
     * in onDestroy, and replaced by loadGoogleBannerAdd.
     */
    private AdView mAdmobAdView;
    /**
     * At most one live Facebook banner; it is destroyed and nulled on error and in onDestroy, and
     * replaced by loadFacebookBannerAdd.
     */
    private com.facebook.ads.AdView mFbAdView;
    /**
     * Created only by initProgressDialog; ShowGoogleAdAfterDelay and ShowFBAdAfterDelay call
     * show() on it directly, so it must be set before either runs.
     */
    private ProgressDialog progressDialog;
    /**
     * Created by LoadGoogleInterstital, which onResume triggers, so it is null before the first
     * resume.
     */
    com.google.android.gms.ads.InterstitialAd googleInterstitialAd;
    /**
     * Created by LoadAdFbInterstitial and destroyed in onDestroy and before each replacement.
     */
    InterstitialAd fbInterstitialAd;
    /**
     * True while the current banner load is a first attempt, so its failure may switch to the
     * other network once; the listeners clear it before switching, which stops a second failure
     * from bouncing back.
     */
    private boolean isRetry = false;

    /**
     * Returns this activity typed as FragmentActivity, letting the ad and permission code pass a
     * context the way fragment code would.
     */
    public FragmentActivity getActivity() {
        return LocalBaseActivity.this;
    }

    /**
     * Any exception is only printed, leaving imageLoader as it was, which is null if the first
     * call fails.
     */
    public void initImageLoader() {
        try {
            imageLoader = AppUtils.initImageCache(getActivity());
            // initImageCache has set up the memory and disk caches.
            imageLoader.resume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Listener for the AdMob banner; on failure it falls back to the Facebook banner once.
     */
    private AdListener adGoogleListener = new AdListener() {

        @Override
        public void onAdOpened() {
            super.onAdOpened();
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            try {
                // isAdloaded is read by loadBannerAd to decide whether to rebuild and by rotateAd
                // to decide whether rotation may run.
                isAdloaded = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            try {
                isAdloaded = false;
                // Destroying and nulling the view lets loadBannerAd's null check see that no AdMob
                // banner exists and rebuild one on its next call.
                if (mAdmobAdView != null) {
                    mAdmobAdView.destroy();
                    mAdmobAdView = null;
                }
                Log.e("LocalBaseActivity", "isRetry:|| " + isRetry);

                // Trace: loadBannerAd calls loadGoogleBannerAdd(true), so isRetry is true; on
                // failure it is cleared and loadFacebookBannerAdd(false) runs, which sets isRetry
                // false, so a Facebook failure after that ends without another switch.
                if (isRetry){
                    isRetry = false;
                    loadFacebookBannerAdd(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Facebook banner listener, mirroring adGoogleListener: it records the load state and falls
     * back to the AdMob banner once on error.
     */
    com.facebook.ads.AdListener adFacebookListener = new com.facebook.ads.AdListener() {
        @Override
        public void onError(com.facebook.ads.Ad ad, AdError adError) {
            try {
                isAdloaded =false;
                if (mFbAdView != null) {
                    mFbAdView.destroy();
                    mFbAdView = null;
                }
                // Same one-time switch as the AdMob listener: loadGoogleBannerAdd(false) keeps
                // isRetry false, so a later AdMob failure does not call back here.
                if (isRetry){
                    isRetry = false;
                    loadGoogleBannerAdd(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAdLoaded(com.facebook.ads.Ad ad) {
            try {
                isAdloaded =true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Clicks and impressions need no action for the banner; these bodies exist only because
        // the interface requires them.
        @Override
        public void onAdClicked(com.facebook.ads.Ad ad) {
        }

        @Override
        public void onLoggingImpression(com.facebook.ads.Ad ad) {
        }
    };

    /**
     * Called when leaving the activity
     */
    @Override
    protected void onPause() {
        // Both the AdUtils-held ad, only when present and loaded, and the AdMob view are paused
        // before super.onPause, so they stop work while the screen is hidden.
        try {
            if (AdUtils.isAdNotNull(getActivity()) && AdUtils.isAdLoaded(getActivity())) {
                AdUtils.pauseAd(getActivity());
            }
            if (mAdmobAdView != null) {
                mAdmobAdView.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    /**
     * Called when re-entering the activity
     */
    @Override
    protected void onResume() {
        // Each resume restarts interstitial preloading; the load methods skip a network whose ad
        // is already loaded, so a ready ad is kept.
        super.onResume();
        Log.e(TAG, "LocalBaseActivity :: onResume");
        LoadBothInterstitalAd();
        Log.e(TAG, "0");
        try {
            if (AdUtils.isAdNotNull(getActivity()) && AdUtils.isAdLoaded(getActivity())) {
                AdUtils.resumeAd(getActivity());
                Log.e(TAG, "1");
                // Only when the AdUtils ad exists and is loaded does banner scheduling restart,
                // with the layout found by R.id.adLayout if addLayout is still null.
                startLoadAdd(R.id.adLayout);
            }
            if (mAdmobAdView != null) {
                Log.e(TAG, "2");
                mAdmobAdView.resume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called before the activity is destroyed
     */
    @Override
    public void onDestroy() {
        try {
            // Pending Runnables are removed first so none of them fires after destruction and
            // touches views or ads of a finished activity.
            handler.removeCallbacks(startLoadAdd);
            handler.removeCallbacks(waitforloadAD);
            handler.removeCallbacks(hideUnhideAd);

            Log.e(TAG, "Desttoy");
            if (mAdmobAdView != null) {
                mAdmobAdView.destroy();
                mAdmobAdView = null;
            }

            if (mFbAdView != null) {
                mFbAdView.destroy();
                mFbAdView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The Facebook interstitial is destroyed outside the try, after the banners, and only when
        // one was created.
        if (fbInterstitialAd != null){
            fbInterstitialAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Loads a banner ad into {@link #addLayout}.
     */
    protected void loadBannerAd() {
        // Needs both a network and a non-null addLayout; if either is missing the call does
        // nothing and leaves the current banner as it is.
        Log.e(TAG, "loadBannerAd ||");
        if (AppUtils.isNetworkAvailable(getActivity()) && addLayout != null) {
            try {
                if (AppUtils.getBoolean(getActivity(), "reload_ad_view", false)) {
                    // A banner is rebuilt only when there is no AdMob or Facebook view or the
                    // last load did not succeed. This keeps a loaded banner from being replaced
                    // on every call.
                    if ((mAdmobAdView == null && mFbAdView == null) || !isAdloaded) {
                        Log.e(TAG, "loadBannerAd  IN ||");
                        // pickAdNetwork's result chooses the first network: 2 starts with
                        // Facebook, while 1 and any other value start with AdMob. Both start with
                        // the retry flag true, so one failure switches to the other network.
                        int adNetwork = AppUtils.pickAdNetwork(getApplicationContext());
                        Log.e(TAG, "*** getRandomAd **" + adNetwork);
                        if (adNetwork == 1) {
                            loadGoogleBannerAdd(true);
                        } else if (adNetwork == 2) {
                            loadFacebookBannerAdd(true);
                        } else {
                            loadGoogleBannerAdd(true);
                        }
                    }
                } else {
                    // When reload_ad_view is false, the banner view comes from AdUtils.getAdView
                    // instead of the views built in this class.
                    Log.e(TAG, "AddUtils.getAdView Call");
                    addLayout.removeAllViews();
                    addLayout.setVisibility(View.VISIBLE);
                    addLayout.addView(AdUtils.getAdView(getActivity()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * isCheckFacebook does two jobs: it becomes isRetry and it picks the size, so a first attempt
     * (true) asks for BANNER and a fallback (false) asks for SMART_BANNER.
     */
    private void loadGoogleBannerAdd(boolean isCheckFacebook) {
        Log.e(TAG, "loadGoogleBannerAdd Call||");
        // Cleared until adGoogleListener reports success, so rotateAd and loadBannerAd treat the
        // banner as not loaded meanwhile.
        isAdloaded = false;
        this.isRetry = isCheckFacebook;
        // On a first lookup the layout gets a software layer when the API level is exactly
        // LOLLIPOP or the model name contains "nexus"; startLoadAdd applies the same rule from
        // LOLLIPOP upward.
        if (addLayout == null) {
            addLayout = (LinearLayout) findViewById(R.id.adLayout);
            try {
                boolean isLollipop = false;
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                    isLollipop = true;
                }
                boolean isNexus = false;
                if (Build.MODEL.toLowerCase().contains("nexus")) {
                    isNexus = true;
                }
                if (isLollipop || isNexus) {
                    addLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        // The old view is destroyed before a new one replaces it; it stays in the layout until
        // removeAllViews below swaps in the new view.
        if (mAdmobAdView != null) mAdmobAdView.destroy();
        mAdmobAdView = new AdView(getActivity());
        mAdmobAdView.setAdUnitId("YOUR_ADMOB_BANNER_AD_UNIT_ID");
        if (isCheckFacebook){
            mAdmobAdView.setAdSize(AdSize.BANNER);
        }else{
            mAdmobAdView.setAdSize(AdSize.SMART_BANNER);
        }
        mAdmobAdView.setAdListener(adGoogleListener);
        // Devices listed through addTestDevice receive test ads from AdMob instead of live ones.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(ShareHelper.testDevice1)
                .addTestDevice(ShareHelper.testDevice2)
                .addTestDevice(ShareHelper.testDevice3)
                .build();

        // Start loading the ad in the background.
        mAdmobAdView.loadAd(adRequest);
        // removeAllViews keeps exactly one banner in the layout; only GONE is turned to VISIBLE,
        // so a layout made INVISIBLE by clearAdView(false) stays invisible.
        if (addLayout != null) {
            addLayout.removeAllViews();
            addLayout.addView(mAdmobAdView);

            if (addLayout.getVisibility() == View.GONE) {
                addLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same flow as loadGoogleBannerAdd for Facebook. Size: tablets, per R.bool.is_tablet, always
     * get BANNER_HEIGHT_90, while phones get BANNER_320_50 on a first attempt and BANNER_HEIGHT_50
     * on fallback. Only Resources.NotFoundException is caught here, and other exceptions reach the
     * caller.
     */
    public void loadFacebookBannerAdd(boolean isCheckGoogle) {
        try {
            Log.e(TAG, "loadFacebookBannerAdd Call ||");
            isAdloaded = false;
            this.isRetry = isCheckGoogle;
            if (addLayout == null) {
                addLayout = (LinearLayout) findViewById(R.id.adLayout);
                try {
                    boolean isLollipop = false;
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                        isLollipop = true;
                    }
                    boolean isNexus = false;
                    if (Build.MODEL.toLowerCase().contains("nexus")) {
                        isNexus = true;
                    }
                    if (isLollipop || isNexus) {
                        addLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            // getBoolean throws Resources.NotFoundException when is_tablet is not defined, which
            // the outer catch handles by skipping the banner.
            boolean isTablet = getResources().getBoolean(R.bool.is_tablet);
            Log.e("LocalBaseActivity", "isRetry:|| " + isCheckGoogle);

            if (mFbAdView != null) mFbAdView.destroy();
            if (isCheckGoogle){
                mFbAdView = new com.facebook.ads.AdView(getActivity(), "YOUR_FACEBOOK_BANNER_PLACEMENT_ID",
                        isTablet ? com.facebook.ads.AdSize.BANNER_HEIGHT_90 : com.facebook.ads.AdSize.BANNER_320_50);
            }else{
                mFbAdView = new com.facebook.ads.AdView(getActivity(), "YOUR_FACEBOOK_BANNER_PLACEMENT_ID",
                        isTablet ? com.facebook.ads.AdSize.BANNER_HEIGHT_90 : com.facebook.ads.AdSize.BANNER_HEIGHT_50);
            }
            mFbAdView.setAdListener(adFacebookListener);
            // loadAd returns at once; adFacebookListener later reports success or error and sets
            // isAdloaded.
            mFbAdView.loadAd();

            if (addLayout != null) {
                addLayout.removeAllViews();
                addLayout.addView(mFbAdView);

                if (addLayout.getVisibility() == View.GONE) {
                    addLayout.setVisibility(View.VISIBLE);
                }
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * A method and the Runnable field below share the name startLoadAdd; the handler calls in this
     * class refer to the Runnable. The rotate_data preference is copied into isHideUnhideStop
     * first, so hideUnhideAd keeps the banner visible when it is true.
     */
    public void startLoadAdd(int layoutId) {
        isHideUnhideStop(AppUtils.getBoolean(getActivity(), "rotate_data", false));
        if (addLayout == null) {
            addLayout = (LinearLayout) findViewById(layoutId);

            try {
                boolean isLollipop = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    isLollipop = true;
                }

                boolean isNexus = false;
                if (Build.MODEL.toLowerCase().contains("nexus")) {
                    isNexus = true;
                }
                if (isLollipop || isNexus) {
                    addLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            // Any failed gate (shouldLoadAd, account disabled, ad view disabled, no network)
            // removes the banner instead of scheduling a load.
            if (AppUtils.shouldLoadAd(getActivity())) {
                if (!AppUtils.isAccountDisabled(getActivity())
                        && !AppUtils.isAdViewDisabled(getActivity())
                        && AppUtils.isNetworkAvailable(getActivity())) {
                    // Removing before posting leaves at most one pending load, even when onResume
                    // calls this repeatedly; the load starts 1500 ms later.
                    handler.removeCallbacks(startLoadAdd);
                    handler.postDelayed(startLoadAdd, 1500);
                } else {
                    removeAd();
                }
            } else {
                removeAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected Runnable startLoadAdd = new Runnable() {

        @Override
        public void run() {
            // The network is checked again at run time because it may have dropped during the 1500
            // ms delay.
            if (AppUtils.isNetworkAvailable(getActivity())) {
                loadAdd();
            }
        }
    };

    /**
     * With reload_ad_view true, the banner is built by loadBannerAd. Otherwise AdUtils is polled:
     * a loaded ad is shown and hideUnhideAd runs after 3000 ms; an ad not loaded yet hides the
     * layout, asks AdUtils to load, and checks again after 1500 ms through waitforloadAD.
     */
    protected void loadAdd() {
        if (AppUtils.isNetworkAvailable(getActivity())) {
            // A poll left from an earlier call is cancelled first, so only one check is ever
            // pending.
            handler.removeCallbacks(waitforloadAD);
            if (AppUtils
                    .getBoolean(getActivity(), "reload_ad_view", false)) {
                loadBannerAd();
            } else {
                if (AdUtils.isAdLoaded(getActivity())) {
                    // ad has been loaded already
                    loadBannerAd();
                    isAdloaded = true;
                    handler.removeCallbacks(hideUnhideAd);
                    handler.postDelayed(hideUnhideAd, 3000);
                } else {
                    // ad not loaded yet
                    isAdloaded = false;
                    if (addLayout != null
                            && addLayout.getVisibility() == View.VISIBLE) {
                        addLayout.setVisibility(View.GONE);
                    }
                    AdUtils.loadAdIfIdle(getActivity());
                    // waitforloadAD calls loadAdd again, so checks repeat every 1500 ms until the
                    // ad loads, the network drops (loadAdd then posts nothing) or the callbacks
                    // are removed.
                    handler.postDelayed(waitforloadAD, 1500);
                }
            }
        }
    }

    /**
     * Runnable that re-enters loadAdd for the next poll of the AdUtils ad.
     */
    protected Runnable waitforloadAD = new Runnable() {

        @Override
        public void run() {
            loadAdd();
        }
    };

    /**
     * Set by the banner listeners and by loadAdd; loadBannerAd rebuilds when it is false, and
     * rotateAd runs only when it is true.
     */
    protected boolean isAdloaded = false;
    /**
     * State of the hideUnhideAd toggle: false means its next run hides the banner, true means its
     * next run shows it again.
     */
    protected boolean isHide = true;
    /**
     * When true, hideUnhideAd only ever shows the banner and never hides it or reschedules itself.
     */
    protected boolean isHideUnhideStop = false;

    /**
     * Setter named after the field; it overwrites the flag each time startLoadAdd or rotateAd
     * reads rotate_data.
     */
    protected void isHideUnhideStop(boolean isHideUnhideStop) {
        this.isHideUnhideStop = isHideUnhideStop;
    }

    /**
     * Runs only with a layout and a loaded banner. The counters are incremented on every such
     * call, and rotation starts only when canShowRotateAd allows it; isHide is set false so the
     * toggle begins by hiding.
     */
    public void rotateAd() {
        try {
            Log.e(TAG, "rotateAd Call");
            if (addLayout != null && isAdloaded) {
                Log.e(TAG, "rotateAd Call with add loaded");
                AppUtils.incrementRotateAdCounters(getActivity());
                if (AppUtils.canShowRotateAd(getActivity())) {
                    isHideUnhideStop(AppUtils
                            .getBoolean(getActivity(), "rotate_data",
                                    false));
                    Log.e(TAG, "canShowRotateAd Now");
                    isHide = false;
                    handler.removeCallbacks(hideUnhideAd);
                    // post instead of postDelayed runs the toggle on the next loop pass; with
                    // rotate_data false the banner then disappears for 3000 ms and comes back.
                    handler.post(hideUnhideAd);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With reload_ad_view true, only the pending Runnables are cancelled and the layout is left
     * alone. Otherwise it is emptied; the isHide parameter, which shadows the field, picks GONE
     * (frees the space) or INVISIBLE (keeps the space).
     */
    public void clearAdView(boolean isHide) {
        try {
            handler.removeCallbacks(startLoadAdd);
            handler.removeCallbacks(waitforloadAD);
            handler.removeCallbacks(hideUnhideAd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (!AppUtils.getBoolean(getActivity(), "reload_ad_view", false)) {
                if (addLayout != null) {
                    addLayout.removeAllViews();
                    if (isHide) {
                        if (addLayout.getVisibility() == View.VISIBLE) {
                            addLayout.setVisibility(View.GONE);
                        }
                    } else {
                        if (addLayout.getVisibility() == View.VISIBLE) {
                            addLayout.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Trace with isHideUnhideStop false and isHide false: the first run hides the banner, sets
     * isHide true and posts itself 3000 ms later. The second run shows it, sets isHide false and
     * stops, because that branch posts nothing.
     */
    protected Runnable hideUnhideAd = new Runnable() {

        @Override
        public void run() {
            // Stop mode only makes a GONE layout VISIBLE, leaving INVISIBLE as is, and ends the
            // cycle without reposting.
            if (isHideUnhideStop) {
                isHide = false;
                if (addLayout != null) {
                    if (addLayout.getVisibility() == View.GONE) {
                        addLayout.setVisibility(View.VISIBLE);
                    }
                }

            } else {
                if (!isHide) {
                    isHide = true;
                    if (addLayout != null) {
                        if (addLayout.getVisibility() == View.VISIBLE) {
                            addLayout.setVisibility(View.GONE);
                        }
                    }

                    handler.postDelayed(hideUnhideAd, 3000);
                } else {
                    isHide = false;
                    if (addLayout != null) {
                        if (addLayout.getVisibility() == View.GONE) {
                            addLayout.setVisibility(View.VISIBLE);
                        }
                    }

                }
            }
        }
    };

    /**
     * Full teardown: callbacks cancelled, layout emptied and GONE, the AdUtils ad destroyed when
     * present and loaded, the AdMob view destroyed and nulled. isAdloaded is reset, so rotateAd
     * does nothing until a new load succeeds.
     */
    public void removeAd() {
        try {
            handler.removeCallbacks(startLoadAdd);
            handler.removeCallbacks(waitforloadAD);
            handler.removeCallbacks(hideUnhideAd);

            if (addLayout != null) {
                addLayout.removeAllViews();
                if (addLayout.getVisibility() == View.VISIBLE) {
                    addLayout.setVisibility(View.GONE);
                }
            }

            try {
                if (AdUtils.isAdNotNull(getActivity())
                        && AdUtils.isAdLoaded(getActivity())) {
                    AdUtils.destroyAd(getActivity());
                }
                isAdloaded = false;

                if (mAdmobAdView != null) {
                    mAdmobAdView.destroy();
                    mAdmobAdView = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * progressDialog must have been created by initProgressDialog before this call. The dialog
     * shows first, and the ad is tried after PROGRESS_DELAY ms, 1000 by default. onAdsListner,
     * null when no caller waits, hears at once when the ad is no longer loaded by then.
     */
    public void ShowGoogleAdAfterDelay(final OnAdsListner onAdsListner) {
        try {
            if (googleInterstitialAd != null) {
                progressDialog.show();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The ad is checked again after the delay. If it is no longer loaded, the
                        // dialog goes, the caller goes on and a new load is started instead.
                        if (googleInterstitialAd != null && googleInterstitialAd.isLoaded()){
                            googleInterstitialAd.show();
                        }else{
                            progressDialog.dismiss();
                            if (onAdsListner != null) onAdsListner.onAdsDismissed();
                            LoadGoogleInterstital();
                        }
                    }
                }, AppUtils.getInt(getActivity(), "PROGRESS_DELAY", 1000));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Same flow as ShowGoogleAdAfterDelay for the Facebook interstitial. The dialog shows first
     * and the ad comes after PROGRESS_DELAY ms; if the ad is no longer loaded, the caller is told
     * and LoadAdFbInterstitial starts a fresh load.
     */
    public void ShowFBAdAfterDelay(final OnAdsListner onAdsListner) {
        try {
            if (fbInterstitialAd != null) {
                progressDialog.show();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()){
                            // The progress dialog is dismissed by onInterstitialDisplayed in the
                            // listener that processDirectAd or onDownloadInterstitalAD installed.
                            fbInterstitialAd.show();
                        }else{
                            progressDialog.dismiss();
                            if (onAdsListner != null) onAdsListner.onAdsDismissed();
                            LoadAdFbInterstitial();
                        }
                    }
                }, AppUtils.getInt(getActivity(), "PROGRESS_DELAY", 1000));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each is set when one network's failure shows the other network's interstitial, and cleared
     * in that ad's open or display callback.
     */
    private boolean isFromGoogle = false, isFromFB = false;

    /**
     * Each failed gate (no network, ad view disabled, no Google interstitial, disableAdKey set)
     * calls onAdsDismissed at once with a fade transition, so the caller always goes on. Otherwise
     * both interstitials get listeners whose close callbacks reset the progress counters and call
     * onAdsDismissed, and one network's ad is chosen and shown.
     */
    public void processDirectAd(final Activity activity, final OnAdsListner onAdsListner) {
        try {
            boolean isShowGoogle = false;
            if (AppUtils.isNetworkAvailable(getActivity())) {
                if (!AppUtils.isAdViewDisabled(activity)) {
                    boolean isAdLoaded = false;
                    boolean isGoogleAdLoaded = false,isFacebookAdLoaded =  false;
                    if (googleInterstitialAd != null) {
                        // The listeners are replaced on every call, so only the onAdsListner of
                        // the latest call hears when an ad closes.
                        googleInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                Log.e(TAG, "onAdClosed");
                                AppUtils.resetProgressAdCounters(activity);
                                onAdsListner.onAdsDismissed();
                                overridePendingTransition(R.anim.fadein, R.anim.fadeout);

                            }

                            @Override
                            public void onAdOpened() {
                                super.onAdOpened();


                                if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();

                                if (isFromFB){
                                    isFromFB = false;
                                }

                                Log.e(TAG, "onAdOpened");
                            }

                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                Log.e(TAG, "onAdLoaded");
                            }

                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                super.onAdFailedToLoad(errorCode);
                                // A Google load failure shows the Facebook ad if it is loaded and
                                // marks the switch with isFromGoogle; if Google reports loaded
                                // after all, its ad is shown.
                                if (!googleInterstitialAd.isLoaded()) {
                                    if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()){
                                        isFromGoogle = true;
                                        fbInterstitialAd.show();
                                    }

                                } else {
                                    googleInterstitialAd.show();
                                }
                            }
                        });

                        class InterstitialCallBackListener implements InterstitialAdListener {


                            @Override
                            public void onError(com.facebook.ads.Ad ad, AdError adError) {
                                // A Facebook error shows a loaded Google ad instead and marks the
                                // switch with isFromFB.
                                if (googleInterstitialAd != null && googleInterstitialAd.isLoaded()){
                                    isFromFB = true;
                                    googleInterstitialAd.show();
                                }
                            }

                            @Override
                            public void onAdLoaded(com.facebook.ads.Ad ad) {
                            }

                            @Override
                            public void onAdClicked(com.facebook.ads.Ad ad) {
                            }

                            @Override
                            public void onLoggingImpression(com.facebook.ads.Ad ad) {
                            }

                            @Override
                            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
                                // Closes the progress dialog left open by ShowFBAdAfterDelay once
                                // the ad is on screen.
                                if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();

                                if (isFromGoogle){
                                    isFromGoogle = false;
                                }
                            }

                            @Override
                            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                                AppUtils.resetProgressAdCounters(activity);
                                onAdsListner.onAdsDismissed();
                                overridePendingTransition(R.anim.fadein, R.anim.fadeout);

                            }
                        }
                        // 広告のListernerにセットする。
                        fbInterstitialAd.setAdListener(new InterstitialCallBackListener());

                        if (!AppUtils.getBoolean(activity, AppConstants.disableAdKey, false)) {

                            // Selection trace: for 1 or any other value Google goes first, with
                            // isShowGoogle true if it is loaded, else isAdLoaded comes from
                            // Facebook with isShowGoogle false. For 2 Facebook goes first, and if
                            // it is not loaded isShowGoogle becomes true and isAdLoaded comes from
                            // Google. Example: 2, Facebook not loaded, Google loaded gives
                            // isShowGoogle true, and Google is shown.
                            int adNetwork = AppUtils.pickAdNetwork(getApplicationContext());
                            Log.e(TAG, "*** getRandomAd **" + adNetwork);

                            // Snapshots taken before selection; the show branches check them
                            // again, so show is only called for a network whose ad was reported
                            // loaded.
                            isGoogleAdLoaded = googleInterstitialAd.isLoaded();
                            isFacebookAdLoaded = fbInterstitialAd.isAdLoaded();

                            if (adNetwork == 1) {

                                isAdLoaded = googleInterstitialAd.isLoaded();
                                if (isAdLoaded) isShowGoogle = true;
                                else isAdLoaded = fbInterstitialAd.isAdLoaded();
                            } else if (adNetwork == 2) {

                                isAdLoaded = fbInterstitialAd.isAdLoaded();
                                if (!isAdLoaded) {
                                    isShowGoogle = true;
                                    isAdLoaded = googleInterstitialAd.isLoaded();
                                }
                            } else {

                                isAdLoaded = googleInterstitialAd.isLoaded();
                                if (isAdLoaded) isShowGoogle = true;
                                else isAdLoaded = fbInterstitialAd.isAdLoaded();
                            }
                            Log.e(TAG, "*******************************************************");
                            Log.e(TAG, "*** isAdLoaded : " + isAdLoaded);
                            Log.e(TAG, "*** isGoogleAdLoaded : " + isGoogleAdLoaded);
                            Log.e(TAG, "*** isFacebookAdLoaded : " + isFacebookAdLoaded);
                            Log.e(TAG, "*** isShowGoogle: " + isShowGoogle);
                            Log.e(TAG, "*******************************************************");
                            if (isAdLoaded) {
                                // Position gate: with interstitial_position 3 and
                                // ad_counter_progress 2 the ad is skipped and the caller goes on;
                                // at 3 it shows. With neither stored, the defaults give 1 <= 0,
                                // which is false, so no ad is shown.
                                if (AppUtils.getInt(activity, "interstitial_position", 1) <= AppUtils.getInt(activity, "ad_counter_progress", 0)) {
                                    // show_progress chooses the delayed path behind a fresh
                                    // progress dialog; otherwise the chosen ad is shown at once.
                                    if (AppUtils.getBoolean(activity, "show_progress", false)) {
                                        progressDialog = initProgressDialog();
                                        if (isShowGoogle) {
                                            if (isGoogleAdLoaded)
                                                ShowGoogleAdAfterDelay(onAdsListner);
                                        }else{
                                            if (isFacebookAdLoaded)
                                                ShowFBAdAfterDelay(onAdsListner);


                                        }
                                    } else {
                                        if (isShowGoogle) {
                                            if (isGoogleAdLoaded) {
                                                Log.e(TAG, "isGoogleAdLoaded");
                                                googleInterstitialAd.show();
                                            }
                                        } else {
                                            if (isFacebookAdLoaded)
                                                fbInterstitialAd.show();
                                        }
                                    }
                                } else {
                                    onAdsListner.onAdsDismissed();
                                    overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                                }
                            } else {
                                // Neither network has an ad ready: both are reloaded for next time
                                // and the caller goes on without waiting.
                                LoadBothInterstitalAd();
                                onAdsListner.onAdsDismissed();
                                overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                            }
                        } else {
                            onAdsListner.onAdsDismissed();
                            overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                        }
                    } else {
                        onAdsListner.onAdsDismissed();
                        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                    }
                } else {
                    onAdsListner.onAdsDismissed();
                    overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                }
            } else {
                onAdsListner.onAdsDismissed();
                overridePendingTransition(R.anim.fadein, R.anim.fadeout);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same network choice and fallback listeners as processDirectAd, but without a caller callback
     * or the interstitial_position gate. Closing an ad resets the counters and reloads both
     * networks, and a failed gate does nothing at all.
     */
    public void onDownloadInterstitalAD(final Activity activity) {
        try {
            boolean isShowGoogle = false;
            if (AppUtils.isNetworkAvailable(getActivity())) {
                if (!AppUtils.isAdViewDisabled(activity)) {
                    boolean isAdLoaded = false;
                    boolean isGoogleAdLoaded = false,isFacebookAdLoaded =  false;
                    if (googleInterstitialAd != null) {
                        googleInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                Log.e(TAG, "onAdClosed");
                                AppUtils.resetProgressAdCounters(activity);
                                // Reloading on close means a fresh Google and Facebook ad are
                                // requested for the next show, since a shown interstitial is not
                                // reusable.
                                LoadBothInterstitalAd();
                            }

                            @Override
                            public void onAdOpened() {
                                super.onAdOpened();


                                if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();

                                if (isFromFB){
                                    isFromFB = false;
                                }

                                Log.e(TAG, "onAdOpened");
                            }

                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                Log.e(TAG, "onAdLoaded");
                            }

                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                super.onAdFailedToLoad(errorCode);
                                if (!googleInterstitialAd.isLoaded()) {
                                    if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()){
                                        isFromGoogle = true;
                                        fbInterstitialAd.show();
                                    }

                                } else {
                                    googleInterstitialAd.show();
                                }
                            }
                        });

                        class InterstitialCallBackListener implements InterstitialAdListener {


                            @Override
                            public void onError(com.facebook.ads.Ad ad, AdError adError) {
                                if (googleInterstitialAd != null && googleInterstitialAd.isLoaded()){
                                    isFromFB = true;
                                    googleInterstitialAd.show();
                                }
                            }

                            @Override
                            public void onAdLoaded(com.facebook.ads.Ad ad) {
                            }

                            @Override
                            public void onAdClicked(com.facebook.ads.Ad ad) {
                            }

                            @Override
                            public void onLoggingImpression(com.facebook.ads.Ad ad) {
                            }

                            @Override
                            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
                                if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();

                                if (isFromGoogle){
                                    isFromGoogle = false;
                                }
                            }

                            @Override
                            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                                AppUtils.resetProgressAdCounters(activity);
                                LoadBothInterstitalAd();
                            }
                        }
                        // 広告のListernerにセットする。
                        fbInterstitialAd.setAdListener(new InterstitialCallBackListener());

                        if (!AppUtils.getBoolean(activity, AppConstants.disableAdKey, false)) {

                            int adNetwork = AppUtils.pickAdNetwork(getApplicationContext());
                            Log.e(TAG, "*** getRandomAd **" + adNetwork);

                            isGoogleAdLoaded = googleInterstitialAd.isLoaded();
                            isFacebookAdLoaded = fbInterstitialAd.isAdLoaded();

                            if (adNetwork == 1) {

                                isAdLoaded = googleInterstitialAd.isLoaded();
                                if (isAdLoaded) isShowGoogle = true;
                                else isAdLoaded = fbInterstitialAd.isAdLoaded();
                            } else if (adNetwork == 2) {

                                isAdLoaded = fbInterstitialAd.isAdLoaded();
                                if (!isAdLoaded) {
                                    isShowGoogle = true;
                                    isAdLoaded = googleInterstitialAd.isLoaded();
                                }
                            } else {

                                isAdLoaded = googleInterstitialAd.isLoaded();
                                if (isAdLoaded) isShowGoogle = true;
                                else isAdLoaded = fbInterstitialAd.isAdLoaded();
                            }
                            Log.e(TAG, "*******************************************************");
                            Log.e(TAG, "*** isAdLoaded : " + isAdLoaded);
                            Log.e(TAG, "*** isGoogleAdLoaded : " + isGoogleAdLoaded);
                            Log.e(TAG, "*** isFacebookAdLoaded : " + isFacebookAdLoaded);
                            Log.e(TAG, "*** isShowGoogle: " + isShowGoogle);
                            Log.e(TAG, "*******************************************************");
                            if (isAdLoaded) {
                                if (AppUtils.getBoolean(activity, "show_progress", false)) {
                                    // null is passed as the listener because no caller waits here;
                                    // the Show methods null-check it before calling it.
                                    progressDialog = initProgressDialog();
                                    if (isShowGoogle) {
                                        if (isGoogleAdLoaded)
                                            ShowGoogleAdAfterDelay(null);
                                    }else{
                                        if (isFacebookAdLoaded)
                                            ShowFBAdAfterDelay(null);

                                    }
                                } else {
                                    if (isShowGoogle) {
                                        if (isGoogleAdLoaded) {
                                            Log.e(TAG, "isGoogleAdLoaded");
                                            googleInterstitialAd.show();
                                        }
                                    } else {
                                        if (isFacebookAdLoaded)
                                            fbInterstitialAd.show();
                                    }
                                }
                            } else {
                                // No ad was ready from either network, so both are requested for a
                                // later call.
                                LoadBothInterstitalAd();
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Each loader skips a network whose ad is already loaded, which is why onResume can call this
     * on every resume without discarding a ready ad.
     */
    public void LoadBothInterstitalAd() {
        LoadGoogleInterstital();
        LoadAdFbInterstitial();
        Log.e(TAG, "LoadBothInterstitalAd");
    }

    /**
     * Uses the same gates as startLoadAdd, then initializes the image loader and increments the
     * progress counters; onBackPressed runs it before processDirectAd, so the counters are updated
     * before the interstitial decision.
     */
    public void processAd() {
        try {
            if (AppUtils.shouldLoadAd(getActivity())) {
                if (!AppUtils.isAccountDisabled(getActivity())
                        && !AppUtils.isAdViewDisabled(getActivity())
                        && AppUtils.isNetworkAvailable(getActivity())) {

                    AppUtils.initImageLoader(getActivity());
                    AppUtils.incrementProgressAdCounters(getActivity());
                    AppUtils.canShowProgressAd(getActivity());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void LoadGoogleInterstital() {
        try {
            // A new object replaces one that is missing or not yet loaded, so an object still
            // loading is dropped and a fresh request starts.
            if (googleInterstitialAd == null || !googleInterstitialAd.isLoaded()){
                googleInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
                googleInterstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");
                AdRequest adRequest = new AdRequest.Builder().build();
                googleInterstitialAd.loadAd(adRequest);
                // This listener is set after loadAd and is replaced by processDirectAd or
                // onDownloadInterstitalAD before any show.
                googleInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void LoadAdFbInterstitial() {
        try {
            if (fbInterstitialAd == null || !fbInterstitialAd.isAdLoaded()) {
                // The old Facebook interstitial is destroyed before its replacement is created, so
                // only one instance is kept.
                if (fbInterstitialAd != null) fbInterstitialAd.destroy();
                fbInterstitialAd = new InterstitialAd(this, "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID");
                fbInterstitialAd.loadAd();
                // All callbacks are empty; the listener with real behaviour is installed later by
                // processDirectAd or onDownloadInterstitalAD.
                fbInterstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {

                    }

                    @Override
                    public void onAdLoaded(com.facebook.ads.Ad ad) {

                    }

                    @Override
                    public void onAdClicked(com.facebook.ads.Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                    }

                    @Override
                    public void onError(com.facebook.ads.Ad ad, AdError adError) {
                    }

                    @Override
                    public void onLoggingImpression(com.facebook.ads.Ad ad) {
                    }

                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ProgressDialog initProgressDialog() {
        // A dialog that is still showing is dismissed before the field is overwritten, so no
        // earlier dialog stays on screen without a reference.
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        progressDialog = new ProgressDialog(AppUtils.getDialogTheme(getActivity()));
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setTitle("");
        progressDialog.setIndeterminate(true);
        // With rotate_data true the dialog cannot be cancelled by back or outside touch, so it
        // stays until the ad opens or the delayed check dismisses it.
        if (AppUtils.getBoolean(getActivity(), "rotate_data", false)) {
            progressDialog.setCancelable(false);
        } else {
            progressDialog.setCancelable(true);
        }
        return progressDialog;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void openReadWritePermissionDialog(int requestCode) {

        // Defaults to true, so the first call on a fresh install takes the branch that requests
        // both permissions.
        boolean firstTime = AppUtils.getBoolean(getActivity(),
                "firstTimePermission", true);

        // shouldShowRequestPermissionRationale is false both before the first request and after
        // "don't ask again". The firstTimePermission flag tells these apart: first time requests
        // both, later calls show the app's own dialog, whose Allow button is handled by
        // AllowListener.
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // requestCode comes back in onRequestPermissionsResult, telling the caller which
            // action asked.
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                Manifest.permission.READ_EXTERNAL_STORAGE)) {
            // Reached only when write needs no rationale but read does, so just read is asked for,
            // with the same requestCode.
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, requestCode);
        } else if (firstTime) {
            // Saved before the request, so even if the user dismisses the system prompt, later
            // calls fall through to the custom dialog.
            AppUtils.saveBoolean(getActivity(), "firstTimePermission", false);
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                    requestCode);
        } else {
            Activity activity = getActivity();
            try {
                alert.dismissAlert();
                AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyAlertDialogStyle);
                builder.setMessage(String.format(activity.getString(R.string.allow_permission_read_write),
                        activity.getString(R.string.app_name)));
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.btn_allow, new AllowListener(alert, activity));
                builder.setNegativeButton(R.string.btn_deny, new DenyListener(alert));
                alert.alertDialog = builder.create();
                alert.alertDialog.show();
                // APP_COLOR_THEME falls back to "#212121"; Color.parseColor throws on a malformed
                // value, which the catch handles after the dialog is already showing.
                int color = Color.parseColor(AppUtils.getString(activity, "APP_COLOR_THEME", "#212121"));
                alert.alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(color);
                alert.alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(color);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Below API 23 (M) permissions are granted at install, so this returns true; from M on, both
     * write and read must be granted, and either one missing gives false.
     */
    public boolean canReadWritePermission() {

        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED);
    }

    MaterialProgressDialog materialProgressDialog;

    /**
     * One MaterialProgressDialog is kept and reused across calls, and its loader colour is
     * refreshed from APP_COLOR_THEME each time it is shown. Errors go to ErrorReporter instead of
     * being thrown to the caller.
     */
    public void setProgress(boolean visible) {
        try {
            if (visible) {
                try {
                    if (materialProgressDialog == null)
                        materialProgressDialog = new MaterialProgressDialog(getActivity());
                    int color = Color.parseColor(AppUtils.getString(getActivity(), "APP_COLOR_THEME", "#212121"));
                    materialProgressDialog.setLoaderColor(color);
                    materialProgressDialog.run();
                } catch (Exception e) {
                    ErrorReporter.reportException(getActivity(), TAG, e);
                }
            } else {
                try {
                    // Hiding before any show does nothing, because the dialog is created only on
                    // the first visible call.
                    if (materialProgressDialog != null)
                        materialProgressDialog.ClosePD();
                } catch (Exception e) {
                    ErrorReporter.reportException(getActivity(), TAG, e);
                }
            }
        } catch (Exception e) {
            ErrorReporter.reportException(getActivity(), TAG, e);
        }
    }

    @Override
    public void onBackPressed() {
        // Order matters: processAd updates the counters, rotateAd may start a banner rotation, and
        // processDirectAd decides on an interstitial. The activity finishes only from
        // onAdsDismissed, after the ad closes or when none is shown.
        processAd();
        rotateAd();
        processDirectAd(getActivity(), new OnAdsListner() {
            @Override
            public void onAdsDismissed() {
                getActivity().finish();
                getActivity().overridePendingTransition(
                        R.anim.fadein, R.anim.fadeout);
            }
        });
    }

    /**
     * Ads Listner for Redirect After Complete Add
     */
    public interface OnAdsListner {
        /**
         * Called once the shown interstitial closes, or at once when processDirectAd decides not
         * to show one.
         */
        public void onAdsDismissed();
    }

    /**
     * Appends to the static list, so the entry is visible to every activity in the process; the
     * log shows the new size, e.g. 1 after the first add.
     */
    public void addImageArray(String image) {
        imageArray.add(image);
        Log.e(TAG, "imageArray: " + imageArray.size() + " " + image);
    }

    /**
     * Compares the default display's width and height. 1080×1920 gives PORTRAIT and 1920×1080
     * gives LANDSCAPE; a square 1000×1000 is first marked SQUARE and then returned as PORTRAIT,
     * since anything but LANDSCAPE maps to PORTRAIT.
     */
    public int getScreenOrientation(){
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int orientation = Configuration.ORIENTATION_UNDEFINED;
        if(display.getWidth()==display.getHeight()){
            orientation = Configuration.ORIENTATION_SQUARE;
        } else{
            if(display.getWidth() < display.getHeight()){
                orientation = Configuration.ORIENTATION_PORTRAIT;
            }else {
                orientation = Configuration.ORIENTATION_LANDSCAPE;
            }
        }
        if (orientation == Configuration.ORIENTATION_LANDSCAPE){
            return Configuration.ORIENTATION_LANDSCAPE;
        }else{
            return Configuration.ORIENTATION_PORTRAIT;
        }
    }
}
