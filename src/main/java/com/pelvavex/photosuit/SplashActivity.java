/*
 * Serves as the app's home screen. On first launch it seeds default settings, and it fetches
 * remote configuration whenever the stored LAST_META_DATE is missing or is not today's date. It
 * then shows either three auto-flipping ad carousels or three fixed tiles that open store pages.
 * The gallery and camera paths put an image into the shared photoFile field, come back through
 * onActivityResult under request codes 292 and 191, and then pass the file path to DashActivity
 * under code 9824. Settings are read and written through AppUtils key-value calls.
 * DisplayMoreAppsData renders whatever JSON MyUpdateAppDataResponseHandler last cached under
 * "updateappdata", so it runs once at startup and again after each server reply.
 */
package com.pelvavex.photosuit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.flipViewAds.FlipAdsAdapter;
import com.android.flipViewAds.FlipView;
import com.android.flipViewAds.OverFlipMode;
import com.android.objects.AddData;
import com.android.objects.ResponceData;
import com.app.wallpaper.DashboardActivity;
import com.app.wallpaper.FlickerGrid;
import com.google.gson.Gson;
import com.pelvavex.photosuit.network.ApiHelper;
import com.pelvavex.photosuit.network.EncodedStrings;
import com.pelvavex.photosuit.network.JsonResponseHandler;
import com.pelvavex.photosuit.network.StringCipher;
import com.pelvavex.photosuit.http.AdRequestManager;
import com.pelvavex.photosuit.http.AdResponseHandler;
import com.pelvavex.photosuit.http.RequestParams;
import com.pelvavex.photosuit.http.HttpHeader;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.gson.reflect.TypeToken;
import com.pelvavex.photosuit.util.AdUtils;
import com.pelvavex.photosuit.util.AppConstants;
import com.pelvavex.photosuit.util.AppUtils;
import com.pelvavex.photosuit.util.CooldownTimer;
import com.pelvavex.photosuit.util.CrashHandler;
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
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class SplashActivity extends LocalBaseActivity
{
	private static final int LIMIT = 1;
	/**
	 * Log tag used by every Log call in this class except CopyAssets' list failure, which logs
	 * under its own literal tag.
	 */
	private String TAG = "SplashActivity";
	private LinearLayout lyStart, lyIdeas, lymywork;
	private FlipView flip_view1, flip_view2, flip_view3;
	private ImageView img_splash_logo;
	private LinearLayout ll_default_ads, ll_ads;
	/**
	 * Kept as a field so getCategoryData can cancel the previous category request before it starts
	 * a new one.
	 */
	private AdRequestManager asynchttpclient;
	/**
	 * The full ad list parsed from the cached "updateappdata" response. DisplayMoreAppsData clears
	 * and refills it each time, then SplitArray deals it out into addData1, addData2 and addData3.
	 */
	public ArrayList<AddData> addDatas = new ArrayList<AddData>();

	/**
	 * This runnable reschedules itself. Each run flips one page forward and posts again after
	 * FLIP_ADS_DELAY, or 5000 ms if the key was never saved. It keeps going until it is removed
	 * from handler, at the latest in onDestroy.
	 */
	Runnable autoScroll1 = new Runnable() {
		public void run() {
			flip_view1.flipTo(flip_view1.currentPage + 1);
			handler.postDelayed(autoScroll1, AppUtils.getInt(getActivity(), "FLIP_ADS_DELAY", 5000));
		}
	};

	/**
	 * Same self-rescheduling loop as autoScroll1, but for flip_view2. DisplayMoreAppsData first
	 * posts it with a 5000 ms delay, so its flips stay offset from the other two carousels.
	 */
	Runnable autoScroll2 = new Runnable() {
		public void run() {
			flip_view2.flipTo(flip_view2.currentPage + 1);
			handler.postDelayed(autoScroll2, AppUtils.getInt(getActivity(), "FLIP_ADS_DELAY", 5000));
		}
	};

	/**
	 * Third carousel loop for flip_view3. Its first post uses a 7000 ms delay. Like the others, it
	 * only stops when handler.removeCallbacks is called with it.
	 */
	Runnable autoScroll3 = new Runnable() {
		public void run() {
			flip_view3.flipTo(flip_view3.currentPage + 1);
			handler.postDelayed(autoScroll3, AppUtils.getInt(getActivity(), "FLIP_ADS_DELAY", 5000));

		}
	};
	/**
	 * Fallback tiles, shown when no usable ad data exists. Each view's tag holds the package name
	 * that a click opens.
	 */
	private ImageView img_moreapps_1, img_moreapps_2, img_moreapps_3;
	private TextView txt_moreapps_1, txt_moreapps_2, txt_moreapps_3;

	/**
	 * Shared by the three fallback images and their three captions. All three branches do the same
	 * thing: open the store page for the package in the clicked view's tag. A view with no tag
	 * does nothing. That is the case after DisplayMoreAppsData(true) shows placeholders without
	 * cached data, because that path never sets tags.
	 */
	View.OnClickListener mOnClickMoreAppsListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			
			// Runs on every tap, before the tag and network checks, so ad processing and rotation
			// count even clicks that then do nothing.
			processAd();
			rotateAd();
			
			try {
				// Cancels the rate-us prompt posted 3 s after onCreate, so it does not pop up once
				// the user has started interacting.
				handler.removeCallbacks(showRateUsDialog);
			} catch (Exception e) {
				e.printStackTrace();
			}
			String strTag = (String) v.getTag();

			if (strTag == null || strTag.length() == 0) {

			} else {

				if (!AppUtils.isNetworkAvailable(getActivity())) {
					AppUtils.showToastMessage(getActivity(),
							getString(R.string.connection_not_available));
				} else {
					if (v == img_moreapps_1 || v == txt_moreapps_1) {
						try {
							ShareHelper.openAppPage(getActivity(), strTag);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (v == img_moreapps_2 || v == txt_moreapps_2) {
						try {
							ShareHelper.openAppPage(getActivity(), strTag);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (v == img_moreapps_3 || v == txt_moreapps_3) {
						try {
							ShareHelper.openAppPage(getActivity(), strTag);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	};

	/**
	 * Handles the three main buttons. processAd and rotateAd run first, the pending rate-us prompt
	 * is cancelled, and Common_Counter is reset to 0 before AppUtils.incrementCommonCounter works
	 * on it.
	 */
	View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			
			processAd();
			rotateAd();
			
			try {
				handler.removeCallbacks(showRateUsDialog);
				AppUtils.saveInt(getActivity(), "Common_Counter", 0);
				AppUtils.incrementCommonCounter(getActivity());
			} catch (Exception e) {
				e.printStackTrace();
			}

			// lyStart goes to the gallery picker. lyIdeas goes to the camera, but only after
			// AppUtils.hasCameraFeature confirms a camera. lymywork opens MyWorksActivity.
			if (v == lyStart) {
				OnClickGallery();
			} else if (v == lyIdeas) {

				if (!AppUtils.hasCameraFeature(getActivity())) {
					alert.showAlert(getActivity(), getString(R.string.camera_not_found));
				} else {
					OnClickCamera();
				}
			} else if (v == lymywork) {
				OnClickMyWorks();
			}
		}
	};

	/**
	 * Shows the rating prompt only when the app_open_count value is not -1, a network is
	 * available, and the count has reached rate_us_count. Example: with rate_us_count 5 and
	 * app_open_count 5 after this launch's increment, 5 >= 5 so rateusDialog runs, which resets
	 * the count to 0.
	 */
	Runnable showRateUsDialog = new Runnable() {

		@Override
		public void run() {
			if (AppUtils.getInt(getActivity(), "app_open_count", 0) != -1) {
				if (AppUtils.isNetworkAvailable(getActivity())) {
					if (AppUtils.getInt(getActivity(), "app_open_count", 0) >= AppUtils
							.getInt(getActivity(), "rate_us_count", 0)) {
						rateusDialog();
					} 
				} 
			} 
		}
	};

	List<Integer> AdsRandomPosition = new ArrayList<Integer>();
	/**
	 * Set true by Start_Dashboard once the editor has been launched. While true, the server
	 * response handler broadcasts update and disabled results locally instead of showing alerts on
	 * this screen.
	 */
	boolean isStartApp = false;

	/**
	 * Posted with a 2 s delay whenever configuration needs refreshing. It calls UpdateAppData only
	 * if a network is available at that moment; otherwise nothing is retried until the next
	 * trigger.
	 */
	Runnable checkConnection = new Runnable() {

		@Override
		public void run() {
			if (AppUtils.isNetworkAvailable(getActivity())) {
				UpdateAppData();
			}
		}
	};

	/**
	 * The order matters. Preference defaults and the config fetch are scheduled before the views
	 * are bound. DisplayMoreAppsData(true) needs the flip views and tiles to be found first. The
	 * app_open_count increment must happen before showRateUsDialog is posted, because that check
	 * reads it.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		
		AppUtils.clearTempDir();

		try {
			PackageInfo info;
			// Logs the Base64 SHA-1 hash of each signing certificate. Base64.DEFAULT appends a line
			// break.
			info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			for (android.content.pm.Signature signature : info.signatures) {
				MessageDigest md;
				md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				String keyHash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
				Log.d("KeyHash:", keyHash);
			}
		} catch (NameNotFoundException e1) {
			e1.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// An empty LAST_META_DATE means no config response has been received yet. On every launch
		// until one arrives, these defaults are written again, and a fetch is scheduled.
		if (AppUtils.getString(getActivity(), "LAST_META_DATE", "").equals("")) {

			AppUtils.saveString(getActivity(), "APP_COLOR_THEME", "#212121");
			AppUtils.saveBoolean(getActivity(), AppConstants.disableAccountKey, false);
			AppUtils.saveBoolean(getActivity(), AppConstants.disableAdKey, false);
			AppUtils.saveInt(getActivity(), "notification_open", 0);
			AppUtils.saveInt(getActivity(), "show_ad_after_days", 0);
			
			AppUtils.saveBoolean(getActivity(), "rotate_data", true);
			AppUtils.saveBoolean(getActivity(), "reload_ad_view", false);

			AppUtils.saveInt(getActivity(), "google_ad_ratio", 100);
			AppUtils.saveInt(getActivity(), "facebook_ad_ratio", 0);
			AppUtils.saveBoolean(getActivity(), "show_progress", true);
			AppUtils.saveInt(getActivity(), "BlOG_DATA", 0);
			AppUtils.saveBoolean(getActivity(), "isTattooAPP", true);
			AppUtils.saveInt(getActivity(), "PROGRESS_DELAY", 1000);
			AppUtils.saveInt(getActivity(), "FLIP_ADS_DELAY", 8000);

			// These four are written only when the stored value is 0 (the lookup default), so a
			// nonzero value saved earlier is kept.
			if (AppUtils.getInt(getActivity(), "rate_us_count", 0) == 0) {
				AppUtils.saveInt(getActivity(), "rate_us_count", 5);
			}
			if (AppUtils.getInt(getActivity(), "interstitial_position", 0) == 0) {
				AppUtils.saveInt(getActivity(), "interstitial_position", 7);
			}
			if (AppUtils.getInt(getActivity(), "direct_position", 0) == 0) {
				AppUtils.saveInt(getActivity(), "direct_position", 5);
			}

			if (AppUtils.getInt(getActivity(), "rotate_position", 0) == 0) {
				AppUtils.saveInt(getActivity(), "rotate_position", 7);
			}
			
			// Removing the runnable before posting it keeps at most one pending checkConnection in
			// the queue.
			handler.removeCallbacks(checkConnection);
			handler.postDelayed(checkConnection, 2000);
			
		} else {
			String lastMetaData = AppUtils.getString(getActivity(), "LAST_META_DATE", "");
			// Both sides use the dd-MM-yyyy format, so a plain string comparison tells whether
			// today's config has already been fetched. Any difference triggers a refetch,
			// including one from a format change.
			String currentDate = AppUtils.formatDate(new Date().getTime(), "dd-MM-yyyy");
			if (!lastMetaData.equals(currentDate)) {
				handler.removeCallbacks(checkConnection);
				handler.postDelayed(checkConnection, 2000);
			} 
		}
		
		getIntentData();

		try {
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			// Produces a string such as " (1080 X 1920 Dpi-480)" from the default display's
			// metrics.
			String info = " (" + metrics.widthPixels + " X " + metrics.heightPixels + " Dpi-" + metrics.densityDpi + ")";
			AppUtils.saveString(getActivity(), "screen_information", info);

			// Written only once, on the first launch that finds the key empty. Later launches
			// leave it unchanged.
			if (AppUtils.getString(getActivity(), "last_user_ad_update_date", "").length() == 0) {
				AppUtils.saveString(getApplicationContext(), "last_user_ad_update_date",
						AppUtils.formatDate(new Date().getTime(), "dd-MM-yyyy"));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Replaces the process-wide default handler for uncaught exceptions on every thread, not
		// only the UI thread.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(getActivity()));

		initImageLoader();

		lyStart = (LinearLayout) findViewById(R.id.lyStart);
		lyIdeas = (LinearLayout) findViewById(R.id.lyIdeas);
		lymywork = (LinearLayout) findViewById(R.id.lymywork);

		lyStart.setOnClickListener(mOnClickListener);
		lyIdeas.setOnClickListener(mOnClickListener);
		lymywork.setOnClickListener(mOnClickListener);

		flip_view1 = (FlipView) findViewById(R.id.flip_view1);
		flip_view1.initialize();
		flip_view1.setOverFlipMode(OverFlipMode.RUBBER_BAND);

		flip_view2 = (FlipView) findViewById(R.id.flip_view2);
		flip_view2.initialize();
		flip_view2.setOverFlipMode(OverFlipMode.RUBBER_BAND);

		flip_view3 = (FlipView) findViewById(R.id.flip_view3);
		flip_view3.initialize();
		flip_view3.setOverFlipMode(OverFlipMode.RUBBER_BAND);

		ll_default_ads = (LinearLayout) findViewById(R.id.ll_default_ads);
		ll_ads = (LinearLayout) findViewById(R.id.ll_ads);

		img_moreapps_1 = (ImageView) findViewById(R.id.img_moreapps_1);
		img_moreapps_2 = (ImageView) findViewById(R.id.img_moreapps_2);
		img_moreapps_3 = (ImageView) findViewById(R.id.img_moreapps_3);

		txt_moreapps_1 = (TextView) findViewById(R.id.txt_moreapps_1);
		txt_moreapps_1.setTypeface(AppUtils.getRegularTypeface(getActivity()));
		txt_moreapps_2 = (TextView) findViewById(R.id.txt_moreapps_2);
		txt_moreapps_2.setTypeface(AppUtils.getRegularTypeface(getActivity()));
		txt_moreapps_3 = (TextView) findViewById(R.id.txt_moreapps_3);
		txt_moreapps_3.setTypeface(AppUtils.getRegularTypeface(getActivity()));

		img_moreapps_1.setOnClickListener(mOnClickMoreAppsListener);
		img_moreapps_2.setOnClickListener(mOnClickMoreAppsListener);
		img_moreapps_3.setOnClickListener(mOnClickMoreAppsListener);

		txt_moreapps_1.setOnClickListener(mOnClickMoreAppsListener);
		txt_moreapps_2.setOnClickListener(mOnClickMoreAppsListener);
		txt_moreapps_3.setOnClickListener(mOnClickMoreAppsListener);

		// Passing true means that, with a network but no cached ad data, the tiles show generic
		// placeholders without package tags instead of the fixed app entries.
		DisplayMoreAppsData(true);

		if (canReadWritePermission()) {
			AppUtils.ensureSdCardFolders(getActivity(), false);
		}
		
		checkForClearCache();

		// A value of -1 marks that the user chose to rate. It is never incremented, so the
		// automatic prompt stays off for good. Otherwise the count goes up by one per creation,
		// for example 4 becomes 5.
		if (AppUtils.getInt(getActivity(), "app_open_count", 0) != -1) {
			AppUtils.saveInt(getActivity(), "app_open_count",
					(AppUtils.getInt(getActivity(), "app_open_count", 0) + 1));
		}
	
		handler.removeCallbacks(showRateUsDialog);
		handler.postDelayed(showRateUsDialog, 3000);
		
		if(AppUtils.getBoolean(getActivity(), AppConstants.disableAccountKey, false)){
			alert.showAlert(getActivity(), getString(R.string.no_service_available));
		}
		
		// The position indexes addData1 after infiniteSize has repeated it, so each position maps
		// to one of the repeated ad entries. An out-of-range position or missing package only gets
		// logged by the catch.
		flip_view1.setOnClickListener(new FlipView.OnItemClickListener() {
			@Override
			public void onClick(View view, int position) {
				try {
					ShareHelper.openAppPage(getActivity(), addData1.get(position).package_name);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		flip_view2.setOnClickListener(new FlipView.OnItemClickListener() {
			@Override
			public void onClick(View view, int position) {
				try {
					ShareHelper.openAppPage(getActivity(), addData2.get(position).package_name);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		flip_view3.setOnClickListener(new FlipView.OnItemClickListener() {
			@Override
			public void onClick(View view, int position) {
				try {
					ShareHelper.openAppPage(getActivity(), addData3.get(position).package_name);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		getCategoryData();
	}

	@Override
	public void onResume() {
		super.onResume();

		AppUtils.saveInt(getActivity(), "category_page", 0);
		Log.e(TAG, "onResume");
		if (AppUtils.getInt(getActivity(), "save_image_count", 0) == 2) {
			Log.e(TAG, "!!! SAVE_IMAGE_COUNT == 2");
			AppUtils.saveInt(getActivity(), "save_image_count", 0);
			if (AppUtils.getInt(getActivity(), "app_open_count", 0) != -1) {
				if (AppUtils.isNetworkAvailable(getActivity())) {
					rateusDialog();
					return;
				}
			}
		}
	}

	/**
	 * Builds a full-screen, transparent-background chooser with close, gallery and camera actions.
	 * Every action runs processAd and rotateAd before it does its own work. The content is only
	 * set up when the dialog has a window.
	 */
	public void onClickPickPhoto() {

		final Dialog dialog = new Dialog(AppUtils.getDialogTheme(getActivity()));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		if (dialog.getWindow() != null) {
			dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
			dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

			View v = getLayoutInflater().inflate(R.layout.dialog_upload_photo, null);

			TextView tvTitleText = ((TextView) v.findViewById(R.id.tvTitleText));
			tvTitleText.setTypeface(AppUtils.getMediumTypeface(getActivity()));
			ImageView iv_close_dialog = (ImageView) v.findViewById(R.id.iv_close_dialog);

			LinearLayout ll_select_from_camera = (LinearLayout) v.findViewById(R.id.ll_select_from_camera);
			LinearLayout ll_select_from_gallery = (LinearLayout) v.findViewById(R.id.ll_select_from_gallery);

			TextView tvcamera = ((TextView) v.findViewById(R.id.tvcamera));
			tvcamera.setTypeface(AppUtils.getRegularTypeface(getActivity()));
			TextView tvgallery = ((TextView) v.findViewById(R.id.tvgallery));
			tvgallery.setTypeface(AppUtils.getRegularTypeface(getActivity()));

			dialog.setContentView(v);
			dialog.show();

			iv_close_dialog.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					
					processAd();
					rotateAd();
					
					
					dialog.dismiss();

				}
			});

			ll_select_from_gallery.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					
					processAd();
					rotateAd();
					
					dialog.dismiss();
					OnClickGallery();
				}
			});

			ll_select_from_camera.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					
					processAd();
					rotateAd();
					
					dialog.dismiss();

					if (!AppUtils.hasCameraFeature(getActivity())) {
						alert.showAlert(getActivity(), getString(R.string.camera_not_found));
					} else {
						OnClickCamera();
					}
				}
			});
		}
	}

	/**
	 * Without read/write permission it asks for it under practicePermissionCode, and
	 * onRequestPermissionsResult calls back here once it is granted. On the first run (the
	 * firstTimeHelp1 flag still true) it always copies and extracts the bundled zip. After that it
	 * does so again only if the extracted folder is missing.
	 */
	private void OnClickPractice() {
		if(!canReadWritePermission()){
			openReadWritePermissionDialog(AppConstants.practicePermissionCode);
		}else
		try {
			if(AppUtils.getBoolean(getActivity(), "firstTimeHelp1", true)){
				COPYAZIP();
				AppUtils.saveBoolean(getActivity(), "firstTimeHelp1", false);
			}else{
				if(! new File(AppConstants.systemFilesPath+filename).exists()){
					COPYAZIP();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Permission-gated entry to Image_From_Camera. If permission is missing, it asks for it and
	 * the request code routes the grant back here.
	 */
	public void OnClickCamera() {
		if(!canReadWritePermission()){
			openReadWritePermissionDialog(AppConstants.cameraPermissionCode);
		}else
		try {
			Image_From_Camera();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void OnClickGallery() {
		if(!canReadWritePermission()){
			openReadWritePermissionDialog(AppConstants.galleryPermissionCode);
		}else
		try {
			Image_From_Gallery();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * When online, the activity starts only from processDirectAd's dismissal callback, so any
	 * direct ad is shown first. When offline, it starts immediately.
	 */
	public void OnClickMyWorks() {
		if(!canReadWritePermission()){
			openReadWritePermissionDialog(AppConstants.myWorksRequestCode);
		}else
		try {
			final Intent intent = new Intent(getActivity(), MyWorksActivity.class);
			if (AppUtils.isNetworkAvailable(getActivity())) {
				processDirectAd(getActivity(), new OnAdsListner() {
					@Override
					public void onAdsDismissed() {
						startActivityForResult(intent, AppConstants.myWorksRequestCode);
					}
				});
			} else {
				startActivityForResult(intent, AppConstants.myWorksRequestCode);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * flickr_img decides the target. Only the exact value 0 opens DashboardActivity for a result.
	 * Any other value, including the default 1 that the config failure path forces, opens
	 * FlickerGrid without a result.
	 */
	public void OnClickTatooIdes() {
		if(!canReadWritePermission()){
			openReadWritePermissionDialog(AppConstants.ideasRequestCode);
		}else
		try {
			if (AppUtils.getInt(getActivity(), "flickr_img", 1) == 0) {
				final Intent i = new Intent(getActivity(), DashboardActivity.class);
				if (AppUtils.isNetworkAvailable(getActivity())) {
					processDirectAd(getActivity(), new OnAdsListner() {
						@Override
						public void onAdsDismissed() {
							startActivityForResult(i, AppConstants.ideasRequestCode);
						}
					});
				} else {
					startActivityForResult(i, AppConstants.ideasRequestCode);
				}
			} else {
				final Intent i = new Intent(getActivity(), FlickerGrid.class);
				if (AppUtils.isNetworkAvailable(getActivity())) {
					processDirectAd(getActivity(), new OnAdsListner() {
						@Override
						public void onAdsDismissed() {
							startActivity(i);
						}
					});
				} else {
					startActivity(i);
				}
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		if (requestCode == AppConstants.myWorksRequestCode) {
			if (canReadWritePermission()) {
				OnClickMyWorks();
			}
		} else if (requestCode == AppConstants.galleryPermissionCode) {
			if (canReadWritePermission()) {
				OnClickGallery();
			}
		} else if (requestCode == AppConstants.cameraPermissionCode) {
			if (canReadWritePermission()) {
				OnClickCamera();
			}
		} else if (requestCode == AppConstants.ideasRequestCode) {
			if (canReadWritePermission()) {
				OnClickTatooIdes();
			}
		} else if (requestCode == AppConstants.practicePermissionCode) {
			if (canReadWritePermission()) {
				OnClickPractice();
			}
		}
	}

	/**
	 * Press back twice to exit. The first press starts CooldownTimer and shows a toast. A second
	 * press while CooldownTimer.isCoolingDown() is true finishes the activity.
	 */
	public void onBackPressed() {
		setProgress(false);
		if(CooldownTimer.isCoolingDown()){
			finish();
		}else{
			CooldownTimer.startCooldown();
			Toast.makeText(getActivity(), getString(R.string.exit_msg), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Clears the image loader's memory and disk caches when more than 7 days separate
	 * last_user_update from today. Both dates are converted to yyyy-MM-dd before
	 * AppUtils.daysBetween. A gap of 8 days clears the caches and stores today's date; a gap of
	 * exactly 7 does not. The default stored date makes the first check count as a long gap.
	 */
	public void checkForClearCache() {

		String last_update = AppUtils.getString(getApplicationContext(), "last_user_update", "01-01-2016");
		String current_update = AppUtils.formatDate(new Date().getTime(), "dd-MM-yyyy");

		int day_different = AppUtils.daysBetween(AppUtils.reformatDate(last_update, "dd-MM-yyyy", "yyyy-MM-dd"),
				AppUtils.reformatDate(current_update, "dd-MM-yyyy", "yyyy-MM-dd"));

		Log.e(TAG, "last_update:" + last_update);
		Log.e(TAG, "current_update:" + current_update);
		Log.e(TAG, "day_different:" + day_different);
		if (day_different > 7) {
			try {
				ImageLoader imageLoader = ImageLoader.getInstance();
				if (imageLoader != null) {
					imageLoader.clearMemoryCache();
					imageLoader.clearMemoryCache();
					imageLoader.clearDiskCache();
					AppUtils.saveString(getApplicationContext(), "last_user_update", AppUtils.formatDate(new Date().getTime(), "dd-MM-yyyy"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Each auto-scroll runnable posts itself again, and the others are delayed, so all five must
	 * be removed here. Otherwise they would keep firing against this destroyed activity's views.
	 */
	public void onDestroy() {
		try {
			AdUtils.destroyAd(getActivity());
			handler.removeCallbacks(showRateUsDialog);
			handler.removeCallbacks(checkConnection);
			handler.removeCallbacks(autoScroll1);
			handler.removeCallbacks(autoScroll2);
			handler.removeCallbacks(autoScroll3);
			dismissAlertDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	public void onClickMoreApps(View view) {
		try {
			if (!AppUtils.isNetworkAvailable(getActivity())) {
				AppUtils.showToastMessage(getActivity(), getString(R.string.connection_not_available));
			} else {
				setProgress(true);
				ShareHelper.moreApps(getActivity());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Saving -1 turns off the automatic rate-us prompt for good, both in showRateUsDialog and in
	 * onResume. The value is saved before the store page opens.
	 */
	public void onClickRateUs(View view) {
		try {
			if (!AppUtils.isNetworkAvailable(getActivity())) {
				AppUtils.showToastMessage(getActivity(), getString(R.string.connection_not_available));
			} else {
				AppUtils.saveInt(getActivity(), "app_open_count", -1);
				setProgress(true);
				ShareHelper.rateApp(getActivity());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onClickShareApp(View view) {
		try {
			if (!AppUtils.isNetworkAvailable(getActivity())) {
				AppUtils.showToastMessage(getActivity(), getString(R.string.connection_not_available));
			} else {
				setProgress(true);
				ShareHelper.shareApp(getActivity());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a plain-text email intent. Among the activities that can handle it, the last one
	 * whose package ends in ".gm" or whose class name contains "gmail" becomes the explicit
	 * target; if none matches, the intent is left for the system chooser. Request code 108 has no
	 * branch in onActivityResult.
	 */
	public void onClickFeedback(View view) {

		try {
			if (!AppUtils.isNetworkAvailable(getActivity())) {
				AppUtils.showToastMessage(getActivity(), getString(R.string.connection_not_available));
			} else {
				setProgress(true);
				String emailSubject = "Feedback for " + getString(R.string.app_name) + " downloaded from ";
				emailSubject += "Google Play Store";

				final Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_EMAIL, new String[] { getString(R.string.support_address) });
				intent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);

				final PackageManager pm = getPackageManager();
				final List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);
				ResolveInfo best = null;
				for (final ResolveInfo info : matches)
					if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail"))
						best = info;
				if (best != null)
					intent.setClassName(best.activityInfo.packageName, best.activityInfo.name);

				if (AppUtils.isNetworkAvailable(getActivity())) {
					processDirectAd(getActivity(), new OnAdsListner() {
						@Override
						public void onAdsDismissed() {
							startActivityForResult(intent, 108);
						}
					});
				} else {
					startActivityForResult(intent, 108);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*Show Rate Us Dialog*/
	private Dialog materialDialog;

	/**
	 * Closes any earlier instance first and resets app_open_count to 0, so the next automatic
	 * prompt needs another rate_us_count launches. The first-three-stars area and the suggestion
	 * button lead to feedback. The last-two-stars area and the rate button open the store and save
	 * -1.
	 */
	public void rateusDialog() {
		try {
			dismissAlertDialog();
			AppUtils.saveInt(getActivity(), "app_open_count", 0);

			materialDialog = new Dialog(AppUtils.getDialogTheme(getActivity()));
			materialDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			if (materialDialog.getWindow() != null) {
				materialDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
				materialDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

				View v = getLayoutInflater().inflate(R.layout.dialog_rate_us, null);

				ImageView imgClose = (ImageView) v.findViewById(R.id.img_close);
				LinearLayout ll_last2star = (LinearLayout) v.findViewById(R.id.ll_last2star);
				Button ll_rate = (Button) v.findViewById(R.id.ll_rate);
				Button ll_suggestion = (Button) v.findViewById(R.id.ll_suggestion);
				LinearLayout ll_first3star = (LinearLayout) v.findViewById(R.id.ll_first3star);

				materialDialog.setContentView(v);
				materialDialog.show();

				ll_first3star.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						if (materialDialog != null) {
							materialDialog.dismiss();
						}
						onClickFeedback(view);
					}
				});
				ll_suggestion.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						if (materialDialog != null) {
							materialDialog.dismiss();
						}
						onClickFeedback(view);
					}
				});
				imgClose.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (materialDialog != null) {
							materialDialog.dismiss();
						}
					}
				});
				ll_last2star.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							if (materialDialog != null) {
								materialDialog.dismiss();
							}
							AppUtils.saveInt(getActivity(), "app_open_count", -1);
							ShareHelper.rateApp(getActivity());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				ll_rate.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							if (materialDialog != null) {
								materialDialog.dismiss();
							}
							AppUtils.saveInt(getActivity(), "app_open_count", -1);
							ShareHelper.rateApp(getActivity());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}

			materialDialog.show();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates a fresh AdRequestManager for each call, using the default timeout and the stored
	 * User_Agent. The request URL is put together at runtime from StringCipher output. All
	 * handling of the reply happens in MyUpdateAppDataResponseHandler.
	 */
	public void UpdateAppData() {

		if (AppUtils.isNetworkAvailable(getActivity())) {
			try {
				RequestParams infoparams = ApiHelper.buildInfoParams(getActivity());

				AdRequestManager client = new AdRequestManager();
				client.reset();
				client.useDefaultTimeout();
				client.setUserAgent(AppUtils.getString(getActivity(), "User_Agent", ""));
				client.get(getActivity(),  new StringCipher().getFirstSegment() + StringCipher.decode(new String(EncodedStrings.encodedText11)), infoparams,
						new MyUpdateAppDataResponseHandler());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Four outcomes lead to the fixed fallback tiles: offline, a cached status other than 1 or 2,
	 * JSON that parses to null, or fewer than three ads. Only cached data with status 1 or 2 and
	 * at least one ad in each of the three lists shows the flip carousels. With a network but no
	 * cache, isReset chooses between placeholder tiles and the fixed apps.
	 */
	public void DisplayMoreAppsData(boolean isReset) {

		if (AppUtils.isNetworkAvailable(getActivity())) {

			if (AppUtils.getString(getActivity(), "updateappdata", "").length() != 0) {

				String updateAppdata = AppUtils.getString(getActivity(), "updateappdata", "");
				Type type = new TypeToken<ResponceData>() {
				}.getType();
				ResponceData responceData = new Gson().fromJson(updateAppdata, type);

				if (responceData != null) {
					if ((responceData.statuscode == 1) || (responceData.statuscode == 2)) {

						try {
							addDatas.clear();
							// A cached response without meta_values makes this throw. The
							// exception is reported, and the check below then sees whatever the
							// three lists last held.
							addDatas.addAll(responceData.meta_values.addDatas);
							SplitArray(addDatas);

						} catch (Exception e) {
							ErrorReporter.reportException(getActivity(), TAG, e);
						}

						// All three lists must be non-empty, which needs at least three ads
						// (indices 0, 1 and 2). With two ads, addData3 stays empty and the
						// fallback tiles are shown instead.
						if (addData1 != null && !addData1.isEmpty() && addData2 != null && !addData2.isEmpty()
								&& addData3 != null && !addData3.isEmpty()) {

							ll_default_ads.setVisibility(View.GONE);
							ll_ads.setVisibility(View.VISIBLE);

							addData1 = infiniteSize(addData1);
							Log.e(TAG, "addData1=> " + addData1.size());
							mAdapter1 = new FlipAdsAdapter(this, imageLoader);
							mAdapter1.setItems(addData1);
							flip_view1.setAdapter(mAdapter1);
							Log.e(TAG, "addData1:- " + addData1.size());
							
							addData2 = infiniteSize(addData2);
							Log.e(TAG, "addData2=> " + addData2.size());
							mAdapter2 = new FlipAdsAdapter(this, imageLoader);
							mAdapter2.setItems(addData2);
							flip_view2.setAdapter(mAdapter2);
							Log.e(TAG, "addData2:- " + addData2.size());
							
							addData3 = infiniteSize(addData3);
							Log.e(TAG, "addData3=> " + addData3.size());
							mAdapter3 = new FlipAdsAdapter(this, imageLoader);
							mAdapter3.setItems(addData3);
							flip_view3.setAdapter(mAdapter3);
							Log.e(TAG, "addData3:- " + addData3.size());
							
							// Drop pending scroll callbacks so repeated calls don't stack them
							handler.removeCallbacks(autoScroll1);
							handler.removeCallbacks(autoScroll2);
							handler.removeCallbacks(autoScroll3);
							// The staggered first delays of 3, 5 and 7 s keep the three carousels
							// from flipping in step. After the first flip, each one repeats every
							// FLIP_ADS_DELAY.
							handler.postDelayed(autoScroll1, 3000);
							handler.postDelayed(autoScroll2, 5000);
							handler.postDelayed(autoScroll3, 7000);

						} else {

							ll_default_ads.setVisibility(View.VISIBLE);
							ll_ads.setVisibility(View.GONE);

							img_moreapps_1.setImageResource(R.drawable.app_image_1);
							img_moreapps_1.setTag(getString(R.string.moreapps_package_1));
							txt_moreapps_1.setText(R.string.moreapps_1);
							txt_moreapps_1.setTag(getString(R.string.moreapps_package_1));

							img_moreapps_2.setImageResource(R.drawable.app_image_2);
							img_moreapps_2.setTag(getString(R.string.moreapps_package_2));
							txt_moreapps_2.setText(R.string.moreapps_2);
							txt_moreapps_2.setTag(getString(R.string.moreapps_package_2));

							img_moreapps_3.setImageResource(R.drawable.app_image_3);
							img_moreapps_3.setTag(getString(R.string.moreapps_package_3));
							txt_moreapps_3.setText(R.string.moreapps_3);
							txt_moreapps_3.setTag(getString(R.string.moreapps_package_3));
						}
					} else {

						ll_default_ads.setVisibility(View.VISIBLE);
						ll_ads.setVisibility(View.GONE);

						img_moreapps_1.setImageResource(R.drawable.app_image_1);
						img_moreapps_1.setTag(getString(R.string.moreapps_package_1));
						txt_moreapps_1.setText(R.string.moreapps_1);
						txt_moreapps_1.setTag(getString(R.string.moreapps_package_1));

						img_moreapps_2.setImageResource(R.drawable.app_image_2);
						img_moreapps_2.setTag(getString(R.string.moreapps_package_2));
						txt_moreapps_2.setText(R.string.moreapps_2);
						txt_moreapps_2.setTag(getString(R.string.moreapps_package_2));

						img_moreapps_3.setImageResource(R.drawable.app_image_3);
						img_moreapps_3.setTag(getString(R.string.moreapps_package_3));
						txt_moreapps_3.setText(R.string.moreapps_3);
						txt_moreapps_3.setTag(getString(R.string.moreapps_package_3));
					}
				} else {

					ll_default_ads.setVisibility(View.VISIBLE);
					ll_ads.setVisibility(View.GONE);

					img_moreapps_1.setImageResource(R.drawable.app_image_1);
					img_moreapps_1.setTag(getString(R.string.moreapps_package_1));
					txt_moreapps_1.setText(R.string.moreapps_1);
					txt_moreapps_1.setTag(getString(R.string.moreapps_package_1));

					img_moreapps_2.setImageResource(R.drawable.app_image_2);
					img_moreapps_2.setTag(getString(R.string.moreapps_package_2));
					txt_moreapps_2.setText(R.string.moreapps_2);
					txt_moreapps_2.setTag(getString(R.string.moreapps_package_2));

					img_moreapps_3.setImageResource(R.drawable.app_image_3);
					img_moreapps_3.setTag(getString(R.string.moreapps_package_3));
					txt_moreapps_3.setText(R.string.moreapps_3);
					txt_moreapps_3.setTag(getString(R.string.moreapps_package_3));

				}

			} else {

				ll_default_ads.setVisibility(View.VISIBLE);
				ll_ads.setVisibility(View.GONE);

				if (isReset) {

					img_moreapps_1.setImageResource(R.drawable.app_image_default);
					txt_moreapps_1.setText(R.string.moreapps_default);

					img_moreapps_2.setImageResource(R.drawable.app_image_default);
					txt_moreapps_2.setText(R.string.moreapps_default);

					img_moreapps_3.setImageResource(R.drawable.app_image_default);
					txt_moreapps_3.setText(R.string.moreapps_default);

				} else {

					img_moreapps_1.setImageResource(R.drawable.app_image_1);
					img_moreapps_1.setTag(getString(R.string.moreapps_package_1));
					txt_moreapps_1.setText(R.string.moreapps_1);
					txt_moreapps_1.setTag(getString(R.string.moreapps_package_1));

					img_moreapps_2.setImageResource(R.drawable.app_image_2);
					img_moreapps_2.setTag(getString(R.string.moreapps_package_2));
					txt_moreapps_2.setText(R.string.moreapps_2);
					txt_moreapps_2.setTag(getString(R.string.moreapps_package_2));

					img_moreapps_3.setImageResource(R.drawable.app_image_3);
					img_moreapps_3.setTag(getString(R.string.moreapps_package_3));
					txt_moreapps_3.setText(R.string.moreapps_3);
					txt_moreapps_3.setTag(getString(R.string.moreapps_package_3));

				}
			}

		} else {

			ll_default_ads.setVisibility(View.VISIBLE);
			ll_ads.setVisibility(View.GONE);

			img_moreapps_1.setImageResource(R.drawable.app_image_1);
			img_moreapps_1.setTag(getString(R.string.moreapps_package_1));
			txt_moreapps_1.setText(R.string.moreapps_1);
			txt_moreapps_1.setTag(getString(R.string.moreapps_package_1));

			img_moreapps_2.setImageResource(R.drawable.app_image_2);
			img_moreapps_2.setTag(getString(R.string.moreapps_package_2));
			txt_moreapps_2.setText(R.string.moreapps_2);
			txt_moreapps_2.setTag(getString(R.string.moreapps_package_2));

			img_moreapps_3.setImageResource(R.drawable.app_image_3);
			img_moreapps_3.setTag(getString(R.string.moreapps_package_3));
			txt_moreapps_3.setText(R.string.moreapps_3);
			txt_moreapps_3.setTag(getString(R.string.moreapps_package_3));

		}
	}

	/**
	 * Dismisses the dialog if it is showing, cancels it, and clears the reference, so a later
	 * rateusDialog call starts from a fresh dialog. Failures are only logged.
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
	 * Applies the config response. LAST_META_DATE is stamped first. Status 1 or 2 caches the body
	 * and stores the ad and behaviour settings. Status 3 marks the account disabled. Any other
	 * status leaves the stored settings as they were.
	 */
	private class MyUpdateAppDataResponseHandler extends AdResponseHandler {

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(int statusCode, HttpHeader[] headers, byte[] responseBody) {

			try {
				// Stamped before the body is checked, so an empty or unrecognised response still
				// counts as today's fetch, and no retry happens until the date changes.
				AppUtils.saveString(getApplicationContext(), "LAST_META_DATE", AppUtils.formatDate(new Date().getTime(), "dd-MM-yyyy"));

				String response = new String(responseBody, "UTF-8");

				if (response.length() > 0) {
					Log.e(TAG, "UpdateAppData response:" + response);
					AppUtils.saveInt(getActivity(), "notification_generate_count", 0);
					Type type = new TypeToken<ResponceData>() {
					}.getType();
					ResponceData responceData = new Gson().fromJson(response, type);

					if (responceData != null) {
						if ((responceData.statuscode == 1) || (responceData.statuscode == 2)) {

							// The raw body is cached for DisplayMoreAppsData to parse again,
							// instead of keeping the parsed object.
							AppUtils.saveString(getActivity(), "updateappdata", response);

							AppUtils.saveBoolean(getActivity(), AppConstants.disableAccountKey, false);

							if(responceData.disabled_ad == 1){
								AppUtils.saveBoolean(getActivity(), AppConstants.disableAdKey, true);
							}else{
								AppUtils.saveBoolean(getActivity(), AppConstants.disableAdKey, false);
							}

							Log.e(TAG,"IsAdViewDisabled Call:" + AppUtils.isAdViewDisabled(getActivity()));

							if (responceData.meta_values != null) {

								AppUtils.saveInt(getActivity(), "google_ad_ratio", responceData.meta_values.ad_ratio.google_ad_ratio);
								AppUtils.saveInt(getActivity(), "facebook_ad_ratio", responceData.meta_values.ad_ratio.facebook_ad_ratio);
								AppUtils.saveInt(getActivity(), "rate_us_count", responceData.meta_values.rate_us_count);
								AppUtils.saveInt(getActivity(), "flickr_img", responceData.meta_values.flickr_img);
								AppUtils.saveInt(getActivity(), "BlOG_DATA", responceData.meta_values.blog_data);
								AppUtils.saveInt(getActivity(), "PROGRESS_DELAY", responceData.meta_values.progress_delay);
								AppUtils.saveInt(getActivity(), "FLIP_ADS_DELAY", responceData.meta_values.flip_ads_delay);

								// The mapping is inverted: a server value of 1 stores rotate_data
								// false, and any other value stores true.
								if (responceData.meta_values.rotate_data == 1) {
									AppUtils.saveBoolean(getActivity(), "rotate_data", false);
								} else {
									AppUtils.saveBoolean(getActivity(), "rotate_data", true);
								}

								if (responceData.meta_values.show_progress == 1) {
									AppUtils.saveBoolean(getActivity(), "show_progress", true);
								} else {
									AppUtils.saveBoolean(getActivity(), "show_progress", false);
								}

								// A new ad is loaded right away only when reload_ad_view is not 1.
								if (responceData.meta_values.reload_ad_view == 1) {
									AppUtils.saveBoolean(getActivity(), "reload_ad_view", true);
								} else {
									AppUtils.saveBoolean(getActivity(), "reload_ad_view", false);
									AdUtils.loadAd(getActivity());
								}

								// These position fields arrive as strings and go through
								// Integer.parseInt. A non-numeric value throws into the outer
								// catch, which skips the remaining settings, the update check and
								// DisplayMoreAppsData. Empty or null values fall back to 7, 5, 7
								// and 0.
								if (responceData.meta_values.interstitial_position != null && responceData.meta_values.interstitial_position.length() > 0) {
									AppUtils.saveInt(getActivity(), "interstitial_position", Integer.parseInt(responceData.meta_values.interstitial_position));
								} else {
									AppUtils.saveInt(getActivity(), "interstitial_position", 7);
								}

								if (responceData.meta_values.direct_position != null && responceData.meta_values.direct_position.length() > 0) {
									AppUtils.saveInt(getActivity(), "direct_position", Integer.parseInt(responceData.meta_values.direct_position));
								} else {
									AppUtils.saveInt(getActivity(), "direct_position", 5);
								}

								if (responceData.meta_values.rotate_position != null && responceData.meta_values.rotate_position.length() > 0) {
									AppUtils.saveInt(getActivity(), "rotate_position", Integer.parseInt(responceData.meta_values.rotate_position));
								} else {
									AppUtils.saveInt(getActivity(), "rotate_position", 7);
								}

								if (responceData.meta_values.show_ad_after_days != null && responceData.meta_values.show_ad_after_days.length() > 0) {
									AppUtils.saveInt(getActivity(), "show_ad_after_days", Integer.parseInt(responceData.meta_values.show_ad_after_days));
								} else {
									AppUtils.saveInt(getActivity(), "show_ad_after_days", 0);
								}

								// An update is offered only for update_app 1 or 2, and only when
								// the server's version code is greater than the installed one.
								if (((responceData.meta_values.update_app == 1) || (responceData.meta_values.update_app == 2))
										&& responceData.meta_values.current_version_code > AppUtils.getVersionCode(getActivity())) {

									// Once the editor has been opened, the raw response is sent 4
									// s later as a local broadcast with action
									// "<package>.UPDATE_ACTION", carrying the body under
									// "<package>.SPLASH_DATA". Otherwise the update alert is shown
									// here.
									if (isStartApp) {
										try {
											new Handler().postDelayed(new Runnable() {
												@Override
												public void run() {
													try {
														Log.e(TAG, "UpdateAppData Call:" + response);
														Bundle data = new Bundle();
														data.putString(getActivity().getPackageName() + ".SPLASH_DATA", response);
														Intent intent = new Intent();
														intent.setAction(getActivity().getPackageName() + ".UPDATE_ACTION");
														intent.putExtras(data);
														LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
													} catch (Exception e) {
														e.printStackTrace();
													}
												}
											}, 4000);
										} catch (Exception e) {
											e.printStackTrace();
										}

									} else {

										alert.showUpdateAlert(getActivity(), responceData.meta_values.update_app, responceData.meta_values.update_url);

									}

								}

								// Redraws the tiles from the cache just saved. Passing false means
								// that if the cache is missing, the fixed apps are shown rather
								// than placeholders.
								DisplayMoreAppsData(false);

							}

						} else if (responceData != null && responceData.statuscode == 3) {

							// Status 3 marks the account disabled and cancels the pending rate-us
							// prompt and config retry. The response is not cached, and the flag is
							// cleared again by the next status 1 or 2 reply.
							AppUtils.saveBoolean(getActivity(), AppConstants.disableAccountKey, true);
							handler.removeCallbacks(showRateUsDialog);
							handler.removeCallbacks(checkConnection);

							if (isStartApp) {

								try {
									new Handler().postDelayed(new Runnable() {
										@Override
										public void run() {
											try {
												Log.e(TAG, "UpdateAppData Call:" + response);
												Bundle data = new Bundle();
												data.putString(getActivity().getPackageName() + ".SPLASH_DATA", response);
												Intent intent = new Intent();
												intent.setAction(getActivity().getPackageName() + ".UPDATE_ACTION");
												intent.putExtras(data);
												LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
											} catch (Exception e) {
												e.printStackTrace();
											}

										}
									}, 4000);
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								alert.showAlert(getActivity(), getString(R.string.no_service_available));
							}
						}

					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}

		@Override
		public void onFailure(int statusCode, HttpHeader[] headers, byte[] responseBody, Throwable error) {

			AppUtils.saveInt(getActivity(), "flickr_img", 1);

			Log.e(TAG, " Utils.setPref(getActivity(), ChangeConstants.FLICKERIMG, 1)--->"
					+ AppUtils.getInt(getActivity(), "flickr_img", 1));

			Log.e(TAG, "error:" + error.getMessage());

			DisplayMoreAppsData(false);

		}
	}

	/**
	 * photoFile is created before the capture so the camera writes into it. From API 24 (N)
	 * onward, the file is shared through a FileProvider whose authority is the package name plus
	 * ".provider". Older versions pass a file Uri. The result returns under request code 191.
	 */
	public void Image_From_Camera() {
		try {
			setProgress(true);

			final Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			cameraIntent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			cameraIntent.putExtra("android.intent.extra.finishOnCompletion", true);
			photoFile = AppUtils.createPhotoFile();

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				Log.e(TAG, "SDK >= N " + Build.VERSION_CODES.N);
				cameraIntent.putExtra( MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile( getApplicationContext(),getApplicationContext().getPackageName() + ".provider",photoFile));
			} else {
				Log.e(TAG, "SDK: " + Build.VERSION.SDK_INT);
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
			}

			if (AppUtils.isNetworkAvailable(getActivity())) {
				processDirectAd(getActivity(), new OnAdsListner() {
					@Override
					public void onAdsDismissed() {
						startActivityForResult(cameraIntent, 191);
					}
				});
			} else {
				startActivityForResult(cameraIntent, 191);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts a content picker for images. The result returns under request code 292, where its Uri
	 * is resolved to a file path.
	 */
	public void Image_From_Gallery() {
		try {
			setProgress(true);

			final Intent intent = new Intent();
			// Show only images, no videos or anything else
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

			if (AppUtils.isNetworkAvailable(getActivity())) {
				processDirectAd(getActivity(), new OnAdsListner() {
					@Override
					public void onAdsDismissed() {
						startActivityForResult(intent, 292);
					}
				});
			} else {
				startActivityForResult(intent, 292);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Holds the image shared between the camera or gallery launch and onActivityResult. The
	 * gallery branch sets it to null when the picked Uri cannot be resolved to a path.
	 */
	File photoFile;

	/**
	 * Passes the absolute path of the existing photoFile to Start_Dashboard without changing the
	 * image. A null or missing file shows the not-found alert instead.
	 */
	public void Crop_Image() {
		if (photoFile != null && photoFile.exists()) {

			String imagePath = photoFile.getAbsolutePath();
			Log.e(TAG, "file_path::" + imagePath);
			Start_Dashboard(imagePath);
		} else {
			alert.showAlert(getActivity(), getString(R.string.Picture_not_exist_in_memory_card));
		}

	}

	/**
	 * isStartApp is set before the launch, so later config responses are broadcast rather than
	 * shown as alerts. A RESULT_OK under code 9824 finishes this activity.
	 */
	private void Start_Dashboard(String imagePath) {
		
		if (imagePath == null || imagePath.length() == 0) {
			alert.showAlert(getActivity(), getString(R.string.Picture_not_exist_in_memory_card));
		} else {
			
			Log.e(TAG, "imagePath::" + imagePath);
		
			isStartApp = true;
			final Intent i = new Intent(getActivity(), DashActivity.class);
			i.putExtra("image_uri", imagePath);
			if (AppUtils.isNetworkAvailable(getActivity())) {
				processDirectAd(getActivity(), new OnAdsListner() {
					@Override
					public void onAdsDismissed() {
						startActivityForResult(i, 9824);
					}
				});
			} else {
				startActivityForResult(i, 9824);
			}
			
			

		}

	}

	/**
	 * The progress indicator turned on before each external launch is turned off first, whatever
	 * the outcome. Code 111 schedules a config refetch 2 s later. Codes 191 and 292 resolve the
	 * image into photoFile and then call Crop_Image.
	 */
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		setProgress(false);
		try {
			if (requestCode == 9824) {
				if (resultCode == Activity.RESULT_OK) {
					getActivity().finish();
				} else {
					
					processAd();
					rotateAd();
					
				}
			} else if (requestCode == 111) {
				handler.removeCallbacks(checkConnection);
				handler.postDelayed(checkConnection, 2000);

			} else if (requestCode == 191) {
				if (resultCode == Activity.RESULT_OK) {

					// If the camera wrote into the pre-created photoFile, that file is used as is.
					// Only when it is missing does the code fall back to the Uri returned in data.
					if (photoFile != null && photoFile.exists()) {

					} else {
						if (data != null && data.getData() != null) {

							
							Uri pickedUri = data.getData();
							Log.e(TAG, "photoFile Temp : " + pickedUri.getPath());
							
							String resolvePath = UriPathResolver.getPath(getActivity(), pickedUri);
							if(resolvePath!=null && resolvePath.length()!=0){
								
								photoFile = new File(resolvePath);
								Log.e(TAG, "photoFile : " + photoFile.getAbsolutePath());
							}
							
						
						}

					}
					Crop_Image();

				}

			} else if (requestCode == 292) {
				if (resultCode == Activity.RESULT_OK) {

					if (data != null && data.getData() != null) {

						Uri pickedUri = data.getData();
						Log.e(TAG, "pickedUri : " + pickedUri.getPath());
						String selectedImagePath = UriPathResolver.getPath(getActivity(), pickedUri);
						if (selectedImagePath != null && selectedImagePath.length() != 0) {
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
	 * Only when online. It cancels any request still running on the previous client, then fetches
	 * the base URL with the stored user agent applied.
	 */
	public void getCategoryData() {

		if (AppUtils.isNetworkAvailable(getActivity())) {
			try {	
				if(asynchttpclient!=null){
					asynchttpclient.cancel(getActivity());
				}
				asynchttpclient = new AdRequestManager();
				AppUtils.applyUserAgent(getActivity(), asynchttpclient);
				asynchttpclient.get(getActivity(), ApiHelper.getBaseUrl(getActivity()), new MygetCategoryDataResponseHandler(getActivity()));

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private class MygetCategoryDataResponseHandler extends JsonResponseHandler {

		public MygetCategoryDataResponseHandler(Activity activity) {
			super(activity);
		}

		public void onStart() {
			super.onStart();
		}

		public void onFinish() {
			super.onFinish();
		}

		@Override
		public void onFailureResponce(int statusCode, HttpHeader[] headers, byte[] responseBody, Throwable error) {
			Log.e(TAG, "error:" + error.getMessage());
		}

		@Override
		public void onSuccessResponce(int statusCode, HttpHeader[] headers, byte[] responseBody) {

			try {
				String response = new String(responseBody, "UTF-8");
				if (response.length() > 0) {

					Log.e(TAG, "getCategoryData response:" + response);
					AppUtils.saveString(getActivity(), "category_json_data", response);
					// Stored in seconds since the epoch, not milliseconds, alongside the raw
					// category JSON.
					long unixTime = System.currentTimeMillis() / 1000L;
					AppUtils.saveLong(getActivity(), "category_time", unixTime);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Used both as the name of the asset folder and as the base name of the target folder and zip
	 * in AppConstants.systemFilesPath.
	 */
	private String filename = "practice";
	String Ziproot, frameRootFolder, UnZiproot;
	private File frameRootDir;
	/**
	 * Sets up paths and shows progress on the UI thread, copies the assets in the background, then
	 * starts extractZIP from onPostExecute, so extraction begins only after copying ends.
	 * Extraction reads systemFilesPath + "practice.zip", so that file must be among the copied
	 * assets.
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
			protected Void doInBackground(Void... arg0) {
				
				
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
	 * Copies each file directly under assets/practice into AppConstants.systemFilesPath, keeping
	 * its own name. Subfolder structure is not recreated. A failure on one file is logged, and the
	 * loop moves on to the next.
	 */
	private void CopyAssets() {
		AssetManager assetManager = getAssets();
		String[] files = null;
		try {
			files = assetManager.list(filename);
		} catch (IOException e) {
			Log.e("tag", e.getMessage());
		}
		for (String file : files) {
			System.out.println("File name => " + file);
			InputStream in = null;
			OutputStream out = null;
			try {
				in = assetManager.open(filename + "/" + file);
				Log.e(TAG, "assets Path : " + filename + "/" + file);
				out = new FileOutputStream(AppConstants.systemFilesPath + file);
				Log.e(TAG, "Storage Path: " + AppConstants.systemFilesPath + file);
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
	 * Copies in 1024-byte chunks until read returns -1. The caller flushes and closes both
	 * streams.
	 */
	private void copyFile(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}

	/**
	 * Extracts in the background, then hides progress and deletes the zip. If the file still
	 * exists, it tries again through the canonical path and finally through Context.deleteFile
	 * with the bare file name.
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
			protected void onProgressUpdate(String... progress) {
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				setProgress(false);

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
	 * Each entry's name is joined to the target folder, and the parent directories are created
	 * before writing, so nested entries work. Directory entries produce no file. Data is copied in
	 * 2048-byte chunks. Any exception is logged and stops the remaining entries.
	 */
	public void extractFolder(String zipFile, String extractFolder) {
		try {
			File zip = new File(zipFile);

			ZipFile zipfile = new ZipFile(zip);
			File outDIR = new File(extractFolder);
			outDIR.mkdir();
			for (Enumeration<? extends ZipEntry> e = zipfile.entries(); e.hasMoreElements();) {
				ZipEntry entry = e.nextElement();
				String entryName = entry.getName();
				File outfile = new File(extractFolder, entryName);
				outfile.getParentFile().mkdirs();
				if (!entry.isDirectory()) {
					BufferedInputStream instream = new BufferedInputStream(zipfile.getInputStream(entry));
					int data;
					byte[] buffer = new byte[2048];
					FileOutputStream out = new FileOutputStream(outfile);
					BufferedOutputStream dest = new BufferedOutputStream(out,
							2048);
					while ((data = instream.read(buffer, 0, 2048)) != -1) {
						dest.write(buffer, 0, data);
					}
					dest.flush();
					dest.close();
					instream.close();
				}
			}
			zipfile.close();
		} catch (Exception ex) {
			Log.e(TAG, "ERROR: " + ex.getMessage());
		}
	}


	/**
	 * The three carousel lists. SplitArray fills them by index modulo adsCount, and
	 * DisplayMoreAppsData replaces them with their repeated versions from infiniteSize.
	 */
	ArrayList<AddData> addData1 = new ArrayList<AddData>();
	ArrayList<AddData> addData2 = new ArrayList<AddData>();
	ArrayList<AddData> addData3 = new ArrayList<AddData>();
	int adsCount = 3;
	private FlipAdsAdapter mAdapter1;
	private FlipAdsAdapter mAdapter2;
	private FlipAdsAdapter mAdapter3;
	
	/**
	 * Writes notification_open only when the intent has extras: 1 if "notify_open" is present,
	 * otherwise 0. An intent with no extras leaves the stored value unchanged.
	 */
	private void getIntentData() {
		if(getIntent()!=null && getIntent().getExtras()!=null){
			if (getIntent().hasExtra("notify_open")) {
				
				AppUtils.saveInt(getActivity(), "notification_open", 1);
				
			} else {
				AppUtils.saveInt(getActivity(), "notification_open", 0);
			}
		}
	}
	
	
	/**
	 * Deals the ads out round-robin. With seven ads, indices 0, 3 and 6 go to addData1, indices 1
	 * and 4 to addData2, and indices 2 and 5 to addData3.
	 */
	private void SplitArray(ArrayList<AddData> addDatas) {
		addData1.clear();
		addData2.clear();
		addData3.clear();

		for (int i = 0; i < addDatas.size(); i++) {
			if (i % adsCount == 0) {

				addData1.add(addDatas.get(i));

			}
			if (i % adsCount == 1) {

				addData2.add(addDatas.get(i));

			}
			if (i % adsCount == 2) {

				addData3.add(addDatas.get(i));

			}

		}
	}
	
	/**
	 * Appends the whole list size × 20 times, giving 20·n² items for n entries. Three ads become
	 * 60 copies, or 180 items, so the carousel can keep flipping forward for a long time without
	 * reaching the end.
	 */
	public ArrayList<AddData> infiniteSize(ArrayList<AddData> arraylist) {
		ArrayList<AddData> tempdata = new ArrayList<>();
		for (int i = 0; i < arraylist.size() * 20; i++) {
			tempdata.addAll(arraylist);
		}
		return tempdata;
	}

	
}
