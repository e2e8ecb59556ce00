/*
 * Shows one saved frame image full screen with pinch zoom, steps back and forward through the list
 * of saved frames, and offers delete, share and set-as-wallpaper actions for it, with ads shown on
 * navigation and exit. Intent extras seed the index, the count and possibly a photo.
 * GetImagesFromSdcard reloads the list on the main-thread handler, getImages picks the entry at
 * startPos into photo, and loadImage displays it and updates the controls when it finishes. The
 * handler runs posted work in order, so the list reload posted in onCreate runs before the first
 * image lookup that initTab posts.
 */
package com.pelvavex.photosuit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.objects.FrameData;
import com.android.pinchzoom.PinchZoomAttacher;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pelvavex.photosuit.alert.AlertHelper;
import com.pelvavex.photosuit.network.ApiHelper;
import com.pelvavex.photosuit.util.AppConstants;
import com.pelvavex.photosuit.util.AppUtils;
import com.pelvavex.photosuit.util.ShareHelper;

import java.io.File;
import java.util.ArrayList;

public class ImageViewsActivity extends LocalBaseActivity {
	private String TAG = getClass().getSimpleName();
	/**
	 * The image on screen; the delete, share and wallpaper actions all work on its sdcardPath.
	 */
	private FrameData photo;

	private AlertHelper alert = new AlertHelper();

	private boolean isLoadedImage = false;
	
	/**
	 * Cleared and refilled by each GetImagesFromSdcard run and indexed by startPos.
	 */
	private ArrayList<FrameData> frameData=new ArrayList<FrameData> ();
	
	/**
	 * startPos is the index into frameData and total is its size once the list is reloaded; both
	 * start from the intent extras.
	 */
	private int startPos=0,total=0;
	private TextView txtDownload;

	private FrameLayout frm_next,frm_previous;
	private ImageView img_next,img_previous,imgShare;
	private LinearLayout frmDelete,frmShare,frmSetAsWallpaper;
	
	private ImageView imgDelete,imgFullPhoto,imgSetAsWallpaper;
	private PinchZoomAttacher mAttacher;
	private AlertDialog materialDialog;
	
	/**
	 * "start" and "total" arrive as strings and are parsed with Integer.parseInt, while
	 * "FrameCategory" holds JSON that Gson turns into a FrameData.
	 */
	private void getIntentData(){
		Bundle b = getIntent().getExtras();
		if (b != null) {
			if(b.containsKey("start")){
				startPos=Integer.parseInt(b.getString("start"));
			}
			if(b.containsKey("total")){
				total=Integer.parseInt(b.getString("total"));
			}
			if (b.containsKey("FrameCategory")) {
				String frame = b.getString("FrameCategory");
				Log.e(TAG,"FrameCategory Image Deatails::"+ frame);
				photo = new Gson().fromJson(frame, FrameData.class);
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_views);
		// This must run before initTab, which decides between showing photo directly and looking
		// it up from the list.
		getIntentData();
		initImageLoader();
		GetImagesFromSdcard(0);
		initTab();
		// Ads are only requested when a network is available.
		if (AppUtils.isNetworkAvailable(getActivity())) 
     	   startLoadAdd(R.id.adLayout);
	}
	
	@Override
	public void onDestroy() {
		try {
		    // The ad view is cleared before super.onDestroy, and any exception from it is only
		    // logged.
		    clearAdView(true);
		} catch (Exception e) {
		    e.printStackTrace();
		}
		super.onDestroy();
	}
	private void initTab() {
			txtDownload=(TextView)findViewById(R.id.txtDownload);
			
			img_next=(ImageView)findViewById(R.id.img_next);
			frm_next=(FrameLayout) findViewById(R.id.frm_next);
			frm_next.setOnClickListener(nxtPrevClickListener);
			img_previous=(ImageView)findViewById(R.id.img_previous);
			frm_previous=(FrameLayout) findViewById(R.id.frm_previous);
			frm_previous.setOnClickListener(nxtPrevClickListener);
			
			imgShare=(ImageView)findViewById(R.id.imgShare);
			frmShare=(LinearLayout)findViewById(R.id.frmShare);
			frmShare.setOnClickListener(imageClickListener);
			
			// The download slot is reused as the delete button: its icon is swapped for btn_delete
			// and its frame gets the delete handler.
			imgDelete=(ImageView)findViewById(R.id.imgDownload);
			imgDelete.setImageResource(R.drawable.btn_delete);
			frmDelete=(LinearLayout)findViewById(R.id.frmDownload);
			frmDelete.setOnClickListener(imageClickListener);
			
			imgSetAsWallpaper=(ImageView)findViewById(R.id.imgSetAsWallpaper);
			frmSetAsWallpaper=(LinearLayout)findViewById(R.id.frmSetAsWallpaper);
			frmSetAsWallpaper.setOnClickListener(imageClickListener);
			
			imgFullPhoto = (ImageView) findViewById(R.id.imgFullPhoto);
			// The zoom helper wraps imgFullPhoto, so each newly loaded bitmap needs its
			// refreshDisplay and resetMatrix calls.
			mAttacher = new PinchZoomAttacher(imgFullPhoto);
			mAttacher.setScaleType(ImageView.ScaleType.CENTER_INSIDE);	
			updateColorTheme();
			// A photo passed in the intent is shown directly. Otherwise the list entry at startPos
			// is tried once GetImagesFromSdcard's posted load has filled the list.
			if(photo!=null){
					loadImage();
			}else {
			handler.post(new Runnable() {
				@Override
				public void run() {
					getImages();
				}
			});
			}
			
		
	}

	View.OnClickListener imageClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// When permission is missing, the dialog is opened and the click does nothing else, so
			// the user has to tap again after granting it.
			boolean readWritePermissionshow = false;
			
			if (!canReadWritePermission()) {
				readWritePermissionshow = true;
				openReadWritePermissionDialog(AppConstants.readWriteRequestCode);
			}
			
			if (!readWritePermissionshow && photo!=null) {
				if(v==frmDelete){
					if(photo.sdcardPath!=null && photo.sdcardPath.length()>0){
						
						File file=new File(photo.sdcardPath);
						AppUtils.removeFromDownloads(getActivity(), file);
						// Passing 1 makes the reload call updatedeleteData, which picks the next
						// image to show from the new total.
						GetImagesFromSdcard(1);
					}else {
					
						AlertHelper.showMessage(getActivity(), getString(R.string.Picture_not_exist_in_memory_card));

					}
					
				}else if(v==frmSetAsWallpaper){
					onClickOfSetAsWallpaper();
				}else if(v==frmShare){
					onClickShare();
				}
			}
		}

		
	};
	
	View.OnClickListener nxtPrevClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v==frm_next){
				goToNext();
			}else if(v==frm_previous){
				goToPrevious();
			}
		
			
		}
	};
	/**
	 * Created during field setup on the UI thread, so posted runnables run on that thread one
	 * after another.
	 */
	Handler handler=new Handler();
	/**
	 * Applies the dark enabled tint to all five icons; disableNext and disablePrevious later grey
	 * out the ends with a lighter colour.
	 */
	public void updateColorTheme() {
		try {
        	int color = Color.parseColor("#212121");
        	img_next.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        	img_previous.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        	imgShare.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        	imgDelete.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        	imgSetAsWallpaper.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
	    } catch(Exception e){
	    	e.printStackTrace();
	    }
	}

	// Picks which image to show after the current one was deleted
	private void updatedeleteData(){
		// total is already the new count but startPos is still the deleted index. For example,
		// with three files and index 2 deleted, total becomes 2, startPos equals total, and
		// goToPrevious moves to index 1. If the only file is deleted, total and startPos are both
		// 0 and the screen closes.
		if(startPos==total){
			if(total==0)
			getActivity().onBackPressed();
			else
			goToPrevious();
		}else if(total==1 && startPos==0){
			// From two files, deleting index 0 leaves the former index 1 at index 0, so the same
			// index is reloaded.
			getImages();
		}else if(total>1 && startPos==0){
			// The next file moved into index 0, so it too is loaded in place.
			getImages();
		}else{
			goToPrevious();
		}
	}
	/**
	 * Only greys out buttons; re-enabling happens in goToNext and goToPrevious. With a single
	 * image both buttons end up grey.
	 */
	private void initNextPrevious(){
		if(startPos==total-1){
			disableNext();
		} 
		if(startPos==0){
			disablePrevious();
		}
	}
	
	private void disableNext(){
		int color = Color.parseColor("#c6c6c6");
	    img_next.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
	}
	private void enableNext(){
		int color = Color.parseColor("#212121");
	    img_next.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
	}
	private void disablePrevious(){
		int color = Color.parseColor("#c6c6c6");
		img_previous.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
	}
	private void enablePrevious(){
		
		int color = Color.parseColor("#212121");
		img_previous.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
	}
	/**
	 * Both buttons are re-tinted dark first, then the load callback runs initNextPrevious to grey
	 * the new end. For example, with total 3, going from 1 to 2 greys next once the image loads.
	 * The ad calls run whether or not the move happens.
	 */
	private void goToNext(){
		if (startPos < total - 1) {
			startPos++;
			enableNext();
			enablePrevious();
			getImages();
			processAd();
			rotateAd();
		}else{
			disableNext();
			processAd();
			rotateAd();		}
	}
	private void goToPrevious(){
		 if (startPos > 0) {
			startPos--;
			enableNext();
			enablePrevious();
			getImages();
			processAd();
			rotateAd();
		}else{
			disablePrevious();
			
			processAd();
			rotateAd();		}
	}
	   @SuppressWarnings("unchecked")
		public void GetImagesFromSdcard(final int isupdate) {
	    	handler.post(new Runnable() {
				@Override
				public void run() {
					frameData.clear();
					 if (canReadWritePermission()) {
					frameData.addAll(AppUtils.getSavedFrames());
					 }
					total = frameData.size();
					if(isupdate==1)
					updatedeleteData();
				}
			});
	    }
	/**
	 * If startPos is beyond the list, nothing changes and photo keeps its old value.
	 */
	private void getImages() {
		try {
				if (frameData.size()>startPos) {
					photo = frameData.get(startPos);
				loadImage();
					
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loadImage() {
		// The view is blanked first so the previous image is not shown while the new one loads.
		imgFullPhoto.setImageResource(android.R.color.transparent);
		imgFullPhoto.setImageBitmap(null);
		imageLoader.displayImage(ApiHelper.getFrameUrl(photo), imgFullPhoto, new ImageLoadingListener() {
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				try {
					setProgress(false);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {  
				try {
					setProgress(false);
					// Refreshing and resetting the zoom matrix makes each new image start unzoomed
					// and fitted.
					mAttacher.refreshDisplay();
					mAttacher.resetMatrix();
					isLoadedImage = true;
					// The bar is only re-enabled here; after a failed or cancelled load it stays
					// disabled from onLoadingStarted.
					enableBottomBar();
					initNextPrevious();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				try {
					setProgress(false);
					AlertHelper.showMessage(getActivity(), getString(R.string.Fail_to_load_image));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onLoadingStarted(String imageUri, View view) {
				setProgress(true);
				// Disabling the actions during a load keeps them from acting on a photo whose
				// image is not on screen yet.
				disableBottomBar();	
			}
			
			});
	}
	
	private void enableBottomBar(){
		frmDelete.setEnabled(true);
		frmSetAsWallpaper.setEnabled(true);
		frmShare.setEnabled(true);
	}
	private void disableBottomBar(){
		frmDelete.setEnabled(false);
		frmSetAsWallpaper.setEnabled(false);
		frmShare.setEnabled(false);
	}
	
	
	public void onClickShare(){
		if(photo.sdcardPath!=null && photo.sdcardPath.length()>0)
			 showSaveSharePhotoDialog(getActivity(), photo.sdcardPath);
		else 
			AlertHelper.showMessage(getActivity(), getString(R.string.Picture_not_exist_in_memory_card));
	}
	

	/**
	 * Dismisses the dialog if it is showing, then cancels it and clears the field, so a second
	 * call does nothing.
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

	public void showSaveSharePhotoDialog(final Activity context, String imgUrl) {
		// The progress shown here is cleared by onActivityResult when control comes back to this
		// activity.
		setProgress(true);
		ShareHelper.shareImage(context, imgUrl);
	}

	
	private void onClickOfSetAsWallpaper(){
		if(photo.sdcardPath!=null && photo.sdcardPath .length()>0)
			setAsWallPaper(photo.sdcardPath);
		else
			AlertHelper.showMessage(getActivity(), getString(R.string.Picture_not_exist_in_memory_card));
	}
	
	/**
	 * The file is first passed through the media scanner to get a content Uri. The scan callback
	 * is off the UI thread, so the work is moved back with runOnUiThread. If the path is not a
	 * regular file, nothing is shown and progress is left unchanged.
	 */
	public void setAsWallPaper(String filePath) {
		try {
			final File file = new File(filePath);
			if(file.isFile()){
				MediaScannerConnection.scanFile(getActivity(), new String[] { file.toString() }, null, new MediaScannerConnection.OnScanCompletedListener() {
					@Override
					public void onScanCompleted(String path, final Uri picUri) {
						try {
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									setProgress(false);
									Log.e(TAG, "picUri : " + picUri);
									try{
										// ACTION_ATTACH_DATA with an image type opens the system
										// "set as" choice for wallpaper or contact photo.
										final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
										intent.addCategory(Intent.CATEGORY_DEFAULT);
										intent.setDataAndType(picUri, "image/*");
										intent.putExtra("mimeType", "image/*");
										
										
										if (AppUtils.isNetworkAvailable(getActivity())) {
											
											// When online, the chooser only opens after the ad is
											// dismissed.
											processDirectAd(getActivity(), new OnAdsListner() {
												
												@Override
												public void onAdsDismissed() {
													 startActivity(Intent.createChooser(intent, "Set as:"));		
												}
											});
									} else {
										 startActivity(Intent.createChooser(intent, "Set as:"));	
									}
									}catch(Exception e){
										e.printStackTrace();
										// Fall back to a plain image viewer
										try{
											final Intent intent = new Intent();
											intent.setAction(Intent.ACTION_VIEW);
											intent.setDataAndType(picUri,"image/*");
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
										}catch(Exception ex){
											ex.printStackTrace();
										}
									}
								}
							});
						} catch (Exception e) {
							e.printStackTrace();
							setProgress(false);
							AlertHelper.showMessage(getActivity(), getString(R.string.Fail_to_load_image));
						}
					}
				});
				

			}
			
			} catch (Exception e) {
			e.printStackTrace();
			setProgress(false);
			AlertHelper.showMessage(getActivity(), getString(R.string.Fail_to_load_image));
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Clears the progress started by sharing or the wallpaper flow once another activity
	    // returns.
	    setProgress(false);
	}
	@Override
	public void onBackPressed() {
		
		processAd();
		rotateAd();
		// When online, finishing is delayed until the ad is dismissed; offline, the activity
		// finishes at once.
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
	 
	@Override
	protected void onResume() {
		super.onResume();
	}

}
