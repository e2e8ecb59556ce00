/*
 * Application subclass holding process-wide state that the app's screens share. On start it stores
 * a user-agent string, configures the global image loader and prepares one reusable toast. Two
 * image lists and their totals are kept here so screens can hand them to one another, and each
 * list update also saves one random entry as JSON under a notification key. A single banner AdView
 * is kept alongside an isAdloaded flag: loadAdd creates it, its listener updates the flag,
 * getAdView detaches it so another layout can host it, and addDestory clears both so the next
 * getAdView builds a fresh one.
 */
package com.pelvavex.photosuit;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.multidex.MultiDex;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.objects.ImageData;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.pelvavex.photosuit.util.AppUtils;
import com.pelvavex.photosuit.util.ShareHelper;

import java.io.File;
import java.util.ArrayList;

public class MyApplication extends Application {

    private String TAG = this.getClass().getSimpleName();
    public AdView mAdView;
    Toast toast;
    /**
     * Filled only by copying in setImageData and setImageData1, and handed out live by the
     * getters, so edits a caller makes to a returned list change the stored data.
     */
    private ArrayList<ImageData> imageData = new ArrayList<>();
    /**
     * Set separately from the lists; nothing here keeps it equal to either list's size.
     */
    private int totalImages = 0;

    private ArrayList<ImageData> imageData1 = new ArrayList<>();
    private int totalImages1 = 0;
    /**
     * True only between onAdLoaded and the next loadAdd, load failure or addDestory; isAdloading,
     * resumeAdd and pauseAdd all read it.
     */
    public boolean isAdloaded = false;

    @Override
    public void onCreate() {
        super.onCreate();
        AppUtils.restartAlarm(getApplicationContext());
        try {
            // Builds "(versionCode;versionName)", looking the package info up once per field;
            // version code 12 with name "1.3" gives "(12;1.3)".
            String  user_agent="("+getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0).versionCode+";"+
                    getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0).versionName+")";
            // Prefixes the platform's http.agent property; if that property is absent, Java string
            // concatenation writes "null" in its place. When the package lookup throws, nothing is
            // saved and readers get their default.
            user_agent=System.getProperty("http.agent")+user_agent;
            AppUtils.saveString(getApplicationContext(), "User_Agent", user_agent);
            Log.e("onCreate","http.agent:"+AppUtils.getString(getApplicationContext(),"User_Agent",""));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Must run before any ImageLoader display call; a failure inside is only logged, which
        // leaves the loader uninitialized.
        initImageLoader();

        // One toast is created up front and reused by both showToast overloads, so a new message
        // replaces the one on screen instead of queueing behind it.
        toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here because attachBaseContext runs before onCreate, so classes in secondary
        // dex files are reachable by the time onCreate uses them.
        MultiDex.install(this);
    }

    public void showToast(Activity activity, final String text, final int duration) {
        // Posts to the activity's UI thread because a toast can only be changed and shown there;
        // this lets callers invoke the method from any thread.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if (toast == null) {
                        toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    }
                    toast.setText(text);
                    toast.setDuration(duration);
                    toast.show();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    public void showToast(Activity activity, final String text) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if (toast == null) {
                        toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    }
                    toast.setText(text);
                    // The message length picks the duration: a 41-character message shows long, a
                    // 40-character one shows short.
                    toast.setDuration(text.length() > 40?Toast.LENGTH_LONG: Toast.LENGTH_SHORT);
                    toast.show();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }


    public void initImageLoader() {
        try {
            // Passing true prefers external storage for the cache directory.
            File cacheDir = StorageUtils.getCacheDirectory(getApplicationContext(), true);
            Log.e(TAG, "cacheDir:" + cacheDir.getAbsolutePath());
            DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
            // Images are cached both in memory and on disk, decoded at full ARGB_8888 quality,
            // rotated according to their EXIF data, and scaled exactly to the target size.
            optionsBuilder.cacheInMemory(true);
            optionsBuilder.cacheOnDisk(true);
            optionsBuilder.considerExifParams(true);
            optionsBuilder.bitmapConfig(Bitmap.Config.ARGB_8888);
            optionsBuilder.imageScaleType(ImageScaleType.EXACTLY);
            DisplayImageOptions options = optionsBuilder.build();
            ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(getApplicationContext());
            configBuilder.writeDebugLogs();
            // Weak references let the garbage collector reclaim cached bitmaps under memory
            // pressure, while the disk cache has no size limit.
            configBuilder
                    .memoryCache(new WeakMemoryCache())
                    .diskCache(new UnlimitedDiskCache(cacheDir));
            configBuilder.defaultDisplayImageOptions(options);
            ImageLoaderConfiguration config = configBuilder.build();

            ImageLoader.getInstance().init(config);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans the file into the media store, then deletes the media store row for the content URI
     * the scan hands back, so the file stops appearing in gallery apps.
     */
    public void refreshdeleteGallery(File file) {
        try {
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{
                            file.getAbsolutePath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {

                        public void onScanCompleted(String path, Uri uri) {

                            Log.e(TAG, "Gallery Refreshed Successfully");

                            try {
                                if (path != null) {
                                    Log.e(TAG, "Gallery Refreshed path:" + path);
                                }
                                if (uri != null) {
                                    Log.e(TAG, "Gallery Refreshed uri:" + uri);
                                    // From KitKat on, the entry is removed through the content
                                    // resolver and a MEDIA_MOUNTED broadcast is sent for that URI;
                                    // older versions broadcast for the whole external storage root
                                    // instead. Nothing happens when the scan returns no URI.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                        getApplicationContext().getContentResolver().delete(uri, null, null);
                                        getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, uri));
                                    } else {
                                        Intent intent = new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory()));
                                        sendBroadcast(intent);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Runs the same scan as refreshdeleteGallery but only logs the result, leaving the new entry
     * in the media store.
     */
    public void refreshGallery(File file) {
        try {
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{
                            file.getAbsolutePath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {

                        public void onScanCompleted(String path, Uri uri) {

                            Log.e(TAG, "Gallery Refreshed Successfully");

                            try {
                                if (uri != null)
                                    Log.e(TAG, "Gallery Refreshed uri:" + uri);
                                if (path != null)
                                    Log.e(TAG, "Gallery Refreshed path:" + path);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Replaces the contents of the held list rather than keeping the caller's list. The argument
     * must not be the list returned by getImageData, since clear would empty it before addAll
     * copies it.
     */
    public void setImageData(ArrayList<ImageData> imageData) {
        this.imageData.clear();
        this.imageData.addAll(imageData);
        try {
            // Only lists with at least two entries save a notification entry; a list of one or
            // zero entries leaves the previously saved value untouched.
            if (imageData.size() > 1) {
                ImageData data=imageData.get(AppUtils.randomInt(0,imageData.size()-1));
                String json_data = new Gson().toJson(data);
                Log.e(TAG, "Category::" + json_data);
                // setImageData1 writes to the same key, so whichever setter runs last decides
                // which entry is saved.
                AppUtils.saveString(getApplicationContext(), "APP_NOTIFY_DATA", json_data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ArrayList<ImageData> getImageData() {
        return imageData;
    }

    /**
     * Applies the same copy-and-save steps as setImageData to the second list.
     */
    public void setImageData1(ArrayList<ImageData> imageData) {
        this.imageData1.clear();
        this.imageData1.addAll(imageData);
        try {
            if (imageData.size() > 1) {
                ImageData data=imageData.get(AppUtils.randomInt(0,imageData.size()-1));
                String json_data = new Gson().toJson(data);
                Log.e(TAG, "Category::" + json_data);
                AppUtils.saveString(getApplicationContext(), "APP_NOTIFY_DATA", json_data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ArrayList<ImageData> getImageData1() {
        return imageData1;
    }

    public void settotalImages1(int totalImages1) {
        this.totalImages1 = totalImages1;
    }

    public int gettotalImages1() {
        return totalImages1;
    }


    public void settotalImages(int totalImages) {
        this.totalImages = totalImages;
    }

    public int gettotalImages() {
        return totalImages;
    }


    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void initGoogleAnalytics() {
    }


    /**
     * Reports whether the Google Play services package is installed by asking the package manager
     * for it; a NameNotFoundException means the package is absent.
     */
    private boolean checkPlayServices() {
        boolean app_installed = true;
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo("com.google.android.gms", PackageManager.GET_ACTIVITIES);

        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }

        Log.e("checkPlayServices", "app_installed:" + app_installed);
        return app_installed;
    }

    public void sendGoogleAnalyticsEvent(String category, String action,
                                         String label) {
    }

    public void sendGoogleAnalyticsView(String url) {
    }

    public void closeGoogleAnalyticsTracker() {
    }



    public boolean isAdNotNull(){
        return  (mAdView!=null);
    }

    /**
     * True when the banner is already loaded or still fetching; false when there is no view or the
     * last request failed.
     */
    public boolean isAdloading(){
        boolean  loading=false;
        if(mAdView!=null && isAdloaded){
            Log.e(TAG,"isAdloading:true");
            loading=true;
        }else {
            if (mAdView != null && mAdView.isLoading()) {
                Log.e(TAG,"isAdloading:true");
                loading = true;
            }else{
                Log.e(TAG,"isAdloading:false");
            }
        }

        return  loading;
    }

    public boolean isAdloaded(){
        return  isAdloaded;
    }

    /**
     * Resume and pause are forwarded only after a successful load; a view that is loading or has
     * failed is left alone.
     */
    public void resumeAdd() {
        if (mAdView != null && isAdloaded) {
            mAdView.resume();
        }
    }

    public void pauseAdd() {
        if (mAdView != null && isAdloaded) {
            mAdView.pause();
        }
    }

    /**
     * Each call makes a new SMART_BANNER AdView, replaces mAdView with it and resets isAdloaded
     * until the listener reports success.
     */
    public void loadAdd(final Context activity ) {
        try {
            isAdloaded =false;

            // Create an ad.
            mAdView = new AdView(activity);
            mAdView.setAdUnitId("YOUR_AD_UNIT_ID");
            mAdView.setAdSize(AdSize.SMART_BANNER);

            //addtestDevice
            AdRequest adRequest= new AdRequest.Builder()
                    .addTestDevice(ShareHelper.testDeviceNexus7)
                    .addTestDevice(ShareHelper.testDeviceGalaxyNote3)
                    .addTestDevice(ShareHelper.testDeviceGalaxyTabS3)
                    .build();
            mAdView.loadAd(adRequest);
         mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    try {
                        isAdloaded =false;
                        try {
                            if (mAdView != null) {
                                mAdView.destroy();
                            }
                            AppUtils.saveBoolean(activity,"reload_ad_view",true);
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // The only place where isAdloaded becomes true.
                    isAdloaded =true;
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Returns the shared banner, ready to be added to a new layout.
     */
    public AdView getAdView(final Context  context) {
        if(mAdView!=null) {
            Log.e(TAG,"getAdView:!null");
            try {
                // A view can have only one parent, so it is removed from the previous screen's
                // layout; adding it while it is still attached would throw IllegalStateException.
                if (mAdView.getParent() != null) {
                    ((ViewGroup) mAdView.getParent()).removeView(mAdView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            Log.e(TAG,"getAdView:null");
            // With no view yet, a new one is created and returned before its request finishes, so
            // callers may receive a banner that has not loaded.
            loadAdd(context);
        }
        return mAdView;

    }


    /**
     * Detaches and destroys the banner, then clears mAdView and isAdloaded so the next getAdView
     * call starts a new load.
     */
    public void addDestory(final Context context){
        try {
            Log.e(TAG,"call:addDestory");

            if (mAdView != null) {
                try {
                    if (mAdView.getParent() != null) {
                        ((ViewGroup) mAdView.getParent()).removeView(mAdView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mAdView.destroy();
            }
            mAdView = null;
            isAdloaded=false;

        }catch(Exception e){
            e.printStackTrace();
        }
    }


}
