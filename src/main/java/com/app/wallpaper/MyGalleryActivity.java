/*
 * Shows the images returned by AppUtils.getSavedImages as a grid of six thumbnails per page, with
 * next and previous buttons to page through them. The list is filled in a runnable posted from
 * onCreate, which then calls loadPage. loadPage works from the shared fields imageDataList,
 * pageIndex, pageSize and totalImages: it resets all six slots, moves pageIndex, and starts
 * asynchronous loads whose listeners show and hide each slot's loading indicator. navClickListener
 * decides whether a page step is allowed before calling loadPage. Tapping a thumbnail opens
 * ImageDetailsGalleryActivity at that image's overall index, and a matching result recreates the
 * activity so the list is read again.
 */
package com.app.wallpaper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.objects.ImageData;
import com.android.progressview.AVLoadingIndicatorView;
import com.google.gson.Gson;
import com.pelvavex.photosuit.LocalBaseActivity;
import com.pelvavex.photosuit.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pelvavex.photosuit.alert.AlertHelper;
import com.pelvavex.photosuit.network.ApiHelper;
import com.pelvavex.photosuit.util.AppUtils;
import com.pelvavex.photosuit.util.ShareHelper;

import java.util.ArrayList;

public class MyGalleryActivity extends LocalBaseActivity {

	/**
	 * Log tag for every Log.e call in this class; it resolves to the runtime class's simple name.
	 */
	String tag = getClass().getSimpleName();
	private TextView titleView;
	private ImageView previousIcon, nextIcon;
	private FrameLayout previousButton, nextButton;
	private AVLoadingIndicatorView loadingIndicator1, loadingIndicator2,
			loadingIndicator3, loadingIndicator4, loadingIndicator5,
			loadingIndicator6;
	TextView noMediaView;
	private AlertHelper dialogHelper = new AlertHelper();
	ImageView thumbnail1, thumbnail2, thumbnail3, thumbnail4, thumbnail5,
			thumbnail6;
	/**
	 * The 720 default is replaced in onCreate by ShareHelper.getThumbSize and is passed to every
	 * ApiHelper.getWallpaperUrl call.
	 */
	int thumbSize = 720;
	private Handler handler = new Handler();
	/**
	 * Holds every saved image in the order AppUtils.getSavedImages returns them; page p shows the
	 * items from p * pageSize up to p * pageSize + 5.
	 */
	ArrayList<ImageData> imageDataList = new ArrayList<ImageData>();
	/**
	 * Read from the launching intent and passed unchanged to the detail screen as "isHandleimage".
	 */
	boolean handleImage = false;
	String action = Intent.ACTION_PICK;
	protected LinearLayout dashboardLayout;
	/**
	 * Lets onResume repeat applyTint only on the first resume after creation.
	 */
	private boolean tintApplied = false;

	// Paging
	private int pageSize = 6, pageIndex = 0, totalImages = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_my_gallery);

		// Both extras are optional; without them handleImage stays false and action stays
		// ACTION_PICK.
		if (getIntent() != null && getIntent().getExtras() != null) {
			Intent intent = getIntent();
			if (intent.hasExtra("isHandleimage")) {
				handleImage = intent.getBooleanExtra("isHandleimage", false);
			}
			if (intent.hasExtra("action")) {
				action = intent.getStringExtra("action");
			}
		}

		dashboardLayout = (LinearLayout) findViewById(R.id.lay_dashboard);
		// Must run before the posted runnable calls loadPage, because every thumbnail URL is built
		// with this size.
		thumbSize = ShareHelper.getThumbSize(getActivity());

		initImageLoader(); // Initialize ImageLoader.

		// All ImageViews
		noMediaView = (TextView) findViewById(R.id.imgNoMedia);
		noMediaView.setBackgroundResource(R.drawable.bg_white);
		noMediaView.setText(R.string.no_download);
		noMediaView.setTextColor(
				getResources().getColor(R.color.colorAccent));
		noMediaView.setVisibility(View.GONE);

		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(R.string.title_downloaded);

		nextIcon = (ImageView) findViewById(R.id.img_next);
		nextButton = (FrameLayout) findViewById(R.id.frm_next);
		nextButton.setOnClickListener(navClickListener);

		previousIcon = (ImageView) findViewById(R.id.img_previous);
		previousButton = (FrameLayout) findViewById(R.id.frm_previous);
		previousButton.setOnClickListener(navClickListener);

		thumbnail1 = (ImageView) findViewById(R.id.image01);
		thumbnail1.setOnClickListener(imageClickListener);
		thumbnail2 = (ImageView) findViewById(R.id.image02);
		thumbnail2.setOnClickListener(imageClickListener);
		thumbnail3 = (ImageView) findViewById(R.id.image03);
		thumbnail3.setOnClickListener(imageClickListener);
		thumbnail4 = (ImageView) findViewById(R.id.image04);
		thumbnail4.setOnClickListener(imageClickListener);
		thumbnail5 = (ImageView) findViewById(R.id.image05);
		thumbnail5.setOnClickListener(imageClickListener);
		thumbnail6 = (ImageView) findViewById(R.id.image06);
		thumbnail6.setOnClickListener(imageClickListener);

		// All Progress Bar
		loadingIndicator1 = (AVLoadingIndicatorView) findViewById(R.id.progressBar01);
		loadingIndicator1.setIndicatorStroke(5);
		loadingIndicator1.setVisibility(View.GONE);

		loadingIndicator2 = (AVLoadingIndicatorView) findViewById(R.id.progressBar02);
		loadingIndicator2.setIndicatorStroke(5);
		loadingIndicator2.setVisibility(View.GONE);

		loadingIndicator3 = (AVLoadingIndicatorView) findViewById(R.id.progressBar03);
		loadingIndicator3.setIndicatorStroke(5);
		loadingIndicator3.setVisibility(View.GONE);

		loadingIndicator4 = (AVLoadingIndicatorView) findViewById(R.id.progressBar04);
		loadingIndicator4.setIndicatorStroke(5);
		loadingIndicator4.setVisibility(View.GONE);

		loadingIndicator5 = (AVLoadingIndicatorView) findViewById(R.id.progressBar05);
		loadingIndicator5.setIndicatorStroke(5);
		loadingIndicator5.setVisibility(View.GONE);

		loadingIndicator6 = (AVLoadingIndicatorView) findViewById(R.id.progressBar06);
		loadingIndicator6.setIndicatorStroke(5);
		loadingIndicator6.setVisibility(View.GONE);

		// Sets the dark background and the active tint on both arrows before any page is shown;
		// loadPage may then grey one or both arrows.
		applyTint();

		// Posting defers loading until after onCreate returns, so every view looked up above
		// exists when loadPage touches it.
		handler.post(new Runnable() {

			@Override
			public void run() {
				imageDataList.clear();
				// Without this permission the list stays empty, loadPage is never called, and the
				// no-media message stays hidden.
				if (canReadWritePermission()) {
					// loadPage(-2) matches none of its pageType branches, so pageIndex stays at
					// its field value, which is 0 in a new instance.
					imageDataList.addAll(AppUtils.getSavedImages());
					// -2 keeps the current page index
					loadPage(-2);
					Log.e(tag, "imageData:" + imageDataList.size());
					// The imageDataList null test is always true here because the field is
					// assigned at declaration; only emptiness decides which view is shown.
					if (imageDataList != null && imageDataList.isEmpty()) {
						if (noMediaView.getVisibility() == View.GONE) {
							noMediaView.setVisibility(View.VISIBLE);
						}
					} else {
						if (noMediaView.getVisibility() == View.VISIBLE) {
							noMediaView.setVisibility(View.GONE);
						}
					}
				}
			}
		});

		// The ad is requested only when a network is available; onClick in navClickListener calls
		// processAd and rotateAd after each page change.
		if (AppUtils.isNetworkAvailable(getActivity())) {
			startLoadAdd(R.id.adLayout);
		}
	}

	/**
	 * Multiplying the icons by the same dark colour used for the background marks both arrows as
	 * active; greyNextButton and greyPreviousButton swap in a light grey instead.
	 */
	private void applyTint() {
		int color = Color.parseColor("#212121");
		dashboardLayout.setBackgroundColor(color);
		nextIcon.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
		previousIcon.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onCreate has already tinted once, so this flag limits onResume to one further call for
		// the life of this instance.
		if (!tintApplied) {
			tintApplied = true;
			applyTint();
		}
	}

	/**
	 * pageType 1 moves forward a page, -1 moves back, 0 returns to the first page, 2 steps back if
	 * the current page would be empty, and any other value keeps the current page. Each call
	 * clears all six slots first and then fills only those slots that have an item.
	 */
	public void loadPage(int pageType) {
		try {
			{
				// Each slot gets the placeholder, a null tag and a cancelled pending load, so a
				// short last page shows no images left from the previous page.
				thumbnail1.invalidate();
				thumbnail1.setImageResource(R.drawable.home_bg);
				// A null tag makes imageClickListener ignore taps on this slot until a later step
				// tags it with an item.
				thumbnail1.setTag(null);
				imageLoader.cancelDisplayTask(thumbnail1);

				thumbnail2.invalidate();
				thumbnail2.setImageResource(R.drawable.home_bg);
				thumbnail2.setTag(null);
				imageLoader.cancelDisplayTask(thumbnail2);

				thumbnail3.invalidate();
				thumbnail3.setImageResource(R.drawable.home_bg);
				thumbnail3.setTag(null);
				imageLoader.cancelDisplayTask(thumbnail3);

				thumbnail4.invalidate();
				thumbnail4.setImageResource(R.drawable.home_bg);
				thumbnail4.setTag(null);
				imageLoader.cancelDisplayTask(thumbnail4);

				thumbnail5.invalidate();
				thumbnail5.setImageResource(R.drawable.home_bg);
				thumbnail5.setTag(null);
				imageLoader.cancelDisplayTask(thumbnail5);

				thumbnail6.invalidate();
				thumbnail6.setImageResource(R.drawable.home_bg);
				thumbnail6.setTag(null);
				imageLoader.cancelDisplayTask(thumbnail6);
			}

			// Hides the indicators that cancelled loads may have left visible; the listeners show
			// them again when new loads start.
			setLoadingIndicator1Visible(false);
			setLoadingIndicator2Visible(false);
			setLoadingIndicator3Visible(false);
			setLoadingIndicator4Visible(false);
			setLoadingIndicator5Visible(false);
			setLoadingIndicator6Visible(false);
		}catch (Exception e){
			e.printStackTrace();
		}
		try {

			// pageIndex has no bounds check here; navClickListener checks the limits before it
			// passes 1 or -1.
			if (pageType == 1) {
				pageIndex++;
			} else if (pageType == -1) {
				pageIndex--;
			} else if (pageType == 0) {
				pageIndex = 0;
			} else if (pageType == 2 && imageDataList.size() > 0) {
				// pageType 2 only: with 12 images and pageIndex 2 the page would start at 12,
				// which is not below the size, so a previous click is simulated.
				int requiredImageSize = pageIndex * pageSize;
				Log.e(tag, "imageData.size():" + imageDataList.size());
				Log.e(tag, "start:" + requiredImageSize);
				if (imageDataList.size() > requiredImageSize) {
					Log.e(tag, "No Need previous click");
				} else {
					Log.e(tag, "Need previous click");
					// performClick runs navClickListener at once, which itself needs a network, a
					// non-zero totalImages and pageIndex above 0 before it calls loadPage(-1).
					previousButton.performClick();
				}
			}

			int imagesSize = imageDataList.size();
			if (imagesSize > 0) {
				// totalImages is updated only here and only when the list is non-empty, so with no
				// images it stays 0 and the nav buttons just log.
				totalImages = imagesSize;
				Log.e(tag, "total images :" + totalImages);
				// Declared final so the anonymous listeners below can read it; slot k shows the
				// item at imagePosition + k - 1.
				final int imagePosition = pageIndex * pageSize;

				// The last page is the one that reaches totalImages: with 13 images page 2, the
				// page with item 12; with 12 images page 1.
				if ((pageIndex + 1) * pageSize >= totalImages) {
					greyNextButton();
				}

				// The first page has nothing before it, so its previous arrow is greyed on every
				// load.
				if (pageIndex == 0) {
					greyPreviousButton();
				}

				// Each slot's size check leaves that slot on its placeholder when the page runs
				// out, for example slots 2 to 6 when the thirteenth item begins the last page.
				if(imageDataList.size()>imagePosition){
					thumbnail1.setTag(imageDataList.get(imagePosition));
					imageLoader.displayImage(
							ApiHelper.getWallpaperUrl(
									imageDataList.get(imagePosition),
									thumbSize, true), thumbnail1,new ImageLoadingListener() {

								@Override
								public void onLoadingStarted(String imageUri, View view) {
									setLoadingIndicator1Visible(true);
								}

								@Override
								public void onLoadingFailed(String imageUri, View view,
															FailReason failReason) {
									setLoadingIndicator1Visible(false);
									// The retry has no listener, so a second failure raises no
									// further callback here and the indicator stays hidden.
									imageLoader.displayImage(ApiHelper.getWallpaperUrl(
											imageDataList.get(imagePosition),
											thumbSize, true), thumbnail1);

								}

								@Override
								public void onLoadingComplete(String imageUri, View view,
															  Bitmap loadedImage) {
									setLoadingIndicator1Visible(false);
								}

								@Override
								public void onLoadingCancelled(String imageUri, View view) {
									setLoadingIndicator1Visible(false);
								}
							});
				}

				// Slots two to six repeat slot one's pattern with offsets one to five and their
				// own indicator.
				if (imageDataList.size() > imagePosition + 1) {
					thumbnail2
							.setTag(imageDataList.get(imagePosition + 1));
					imageLoader
							.displayImage(ApiHelper.getWallpaperUrl(
									imageDataList.get(imagePosition + 1),
									thumbSize, true),
									thumbnail2, new ImageLoadingListener() {

										@Override
										public void onLoadingStarted(String imageUri,
												View view) {
											setLoadingIndicator2Visible(true);
										}

										@Override
										public void onLoadingFailed(
												String imageUri, View view,
												FailReason failReason) {

											setLoadingIndicator2Visible(false);
											imageLoader
													.displayImage(ApiHelper
															.getWallpaperUrl(
																	imageDataList
																			.get(imagePosition + 1),
																	thumbSize,
																	true),
															thumbnail2);

										}

										@Override
										public void onLoadingComplete(
												String imageUri, View view,
												Bitmap loadedImage) {
											setLoadingIndicator2Visible(false);
										}

										@Override
										public void onLoadingCancelled(
												String imageUri, View view) {
											setLoadingIndicator2Visible(false);
										}
									});
				}

				if (imageDataList.size() > imagePosition + 2) {
					thumbnail3
							.setTag(imageDataList.get(imagePosition + 2));
					imageLoader
							.displayImage(ApiHelper.getWallpaperUrl(
									imageDataList.get(imagePosition + 2),
									thumbSize, true),
									thumbnail3, new ImageLoadingListener() {

										@Override
										public void onLoadingStarted(String imageUri,
												View view) {
											setLoadingIndicator3Visible(true);
										}

										@Override
										public void onLoadingFailed(
												String imageUri, View view,
												FailReason failReason) {
											setLoadingIndicator3Visible(false);
											imageLoader
													.displayImage(ApiHelper
															.getWallpaperUrl(
																	imageDataList
																			.get(imagePosition + 2),
																	thumbSize,
																	true),
															thumbnail3);

										}

										@Override
										public void onLoadingComplete(
												String imageUri, View view,
												Bitmap loadedImage) {
											setLoadingIndicator3Visible(false);
										}

										@Override
										public void onLoadingCancelled(
												String imageUri, View view) {
											setLoadingIndicator3Visible(false);
										}
									});
				}

				if (imageDataList.size() > imagePosition + 3) {
					thumbnail4
							.setTag(imageDataList.get(imagePosition + 3));
					imageLoader
							.displayImage(ApiHelper.getWallpaperUrl(
									imageDataList.get(imagePosition + 3),
									thumbSize, true),
									thumbnail4, new ImageLoadingListener() {

										@Override
										public void onLoadingStarted(String imageUri,
												View view) {
											setLoadingIndicator4Visible(true);
										}

										@Override
										public void onLoadingFailed(
												String imageUri, View view,
												FailReason failReason) {
											setLoadingIndicator4Visible(false);
											imageLoader
													.displayImage(ApiHelper
															.getWallpaperUrl(
																	imageDataList
																			.get(imagePosition + 3),
																	thumbSize,
																	true),
															thumbnail4);

										}

										@Override
										public void onLoadingComplete(
												String imageUri, View view,
												Bitmap loadedImage) {
											setLoadingIndicator4Visible(false);
										}

										@Override
										public void onLoadingCancelled(
												String imageUri, View view) {
											setLoadingIndicator4Visible(false);

										}
									});
				}
				if (imageDataList.size() > imagePosition + 4) {
					thumbnail5
							.setTag(imageDataList.get(imagePosition + 4));
					imageLoader
							.displayImage(ApiHelper.getWallpaperUrl(
									imageDataList.get(imagePosition + 4),
									thumbSize, true),
									thumbnail5, new ImageLoadingListener() {

										@Override
										public void onLoadingStarted(String imageUri,
												View view) {
											setLoadingIndicator5Visible(true);
										}

										@Override
										public void onLoadingFailed(
												String imageUri, View view,
												FailReason failReason) {
											setLoadingIndicator5Visible(false);
											imageLoader
													.displayImage(ApiHelper
															.getWallpaperUrl(
																	imageDataList
																			.get(imagePosition + 4),
																	thumbSize,
																	true),
															thumbnail5);

										}

										@Override
										public void onLoadingComplete(
												String imageUri, View view,
												Bitmap loadedImage) {
											setLoadingIndicator5Visible(false);
										}

										@Override
										public void onLoadingCancelled(
												String imageUri, View view) {
											setLoadingIndicator5Visible(false);

										}
									});
				}

				if (imageDataList.size() > imagePosition + 5) {
					thumbnail6
							.setTag(imageDataList.get(imagePosition + 5));
					imageLoader
							.displayImage(ApiHelper.getWallpaperUrl(
									imageDataList.get(imagePosition + 5),
									thumbSize, true),
									thumbnail6, new ImageLoadingListener() {

										@Override
										public void onLoadingStarted(String imageUri,
												View view) {
											setLoadingIndicator6Visible(true);
										}

										@Override
										public void onLoadingFailed(
												String imageUri, View view,
												FailReason failReason) {

											setLoadingIndicator6Visible(false);
											imageLoader
													.displayImage(ApiHelper
															.getWallpaperUrl(
																	imageDataList
																			.get(imagePosition + 5),
																	thumbSize,
																	true),
															thumbnail6);

										}

										@Override
										public void onLoadingComplete(
												String imageUri, View view,
												Bitmap loadedImage) {
											setLoadingIndicator6Visible(false);

										}

										@Override
										public void onLoadingCancelled(
												String imageUri, View view) {
											setLoadingIndicator6Visible(false);

										}
									});
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The six setters map true to VISIBLE and false to GONE, so a hidden indicator takes no layout
	 * space; the loading listeners call them to track each slot's load.
	 */
	public void setLoadingIndicator1Visible(boolean state) {
		if (state) {
			loadingIndicator1.setVisibility(View.VISIBLE);
		} else {
			loadingIndicator1.setVisibility(View.GONE);
		}
	}

	public void setLoadingIndicator2Visible(boolean state) {
		if (state) {
			loadingIndicator2.setVisibility(View.VISIBLE);
		} else {
			loadingIndicator2.setVisibility(View.GONE);
		}
	}

	public void setLoadingIndicator3Visible(boolean state) {
		if (state) {
			loadingIndicator3.setVisibility(View.VISIBLE);
		} else {
			loadingIndicator3.setVisibility(View.GONE);
		}
	}

	public void setLoadingIndicator4Visible(boolean state) {
		if (state) {
			loadingIndicator4.setVisibility(View.VISIBLE);
		} else {
			loadingIndicator4.setVisibility(View.GONE);
		}
	}

	public void setLoadingIndicator5Visible(boolean state) {
		if (state) {
			loadingIndicator5.setVisibility(View.VISIBLE);
		} else {
			loadingIndicator5.setVisibility(View.GONE);
		}
	}

	public void setLoadingIndicator6Visible(boolean state) {
		if (state) {
			loadingIndicator6.setVisibility(View.VISIBLE);
		} else {
			loadingIndicator6.setVisibility(View.GONE);
		}
	}

	/**
	 * Shared by the next and previous buttons; it tells them apart by reference equality with the
	 * view fields.
	 */
	View.OnClickListener navClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {

			// The alert is shown and nothing changes when no network is available, even though the
			// images come from AppUtils.getSavedImages.
			if (!AppUtils.isNetworkAvailable(getActivity())) {
				dialogHelper.showAlert(getActivity(),
						getString(R.string.connection_title),
						getString(R.string.connection_not_available));
				return;
			}
			// totalImages is still 0 until loadPage has run with at least one image.
			if (totalImages != 0) {
				if (view == nextButton) {
					Log.e(tag, "page number:" + (totalImages / pageSize));
					// With 13 images totalImages / pageSize is 2, so pageIndex 2 (items 12 to 17)
					// is taken as the last page and only gets greyed.
					if (pageIndex == (totalImages / pageSize)) {
						greyNextButton();
					} else {
						int requiredImageSize = (pageIndex + 1) * pageSize;

						// With 12 images and pageIndex 1, (1 + 1) * 6 equals the size, so the next
						// arrow is greyed and no page is loaded.
						if (imageDataList.size() == requiredImageSize) {
							greyNextButton();
						} else {
							// Both arrows are reset to the active tint before loadPage, which
							// greys whichever of them reaches a limit on the new page.
							int color = Color.parseColor("#212121");
							nextIcon.setColorFilter(color,
									PorterDuff.Mode.MULTIPLY);
							previousIcon.setColorFilter(color,
									PorterDuff.Mode.MULTIPLY);

							// processAd and rotateAd run only after an actual page change.
							loadPage(1);
							processAd();
							rotateAd();
						}
					}
				} else if (view == previousButton) {
					// On the first page the arrow is just greyed again; pageIndex never goes below
					// 0 through this path.
					if (pageIndex == 0) {
						greyPreviousButton();
					} else {
						int color = Color.parseColor("#212121");
						nextIcon.setColorFilter(color,
								PorterDuff.Mode.MULTIPLY);
						previousIcon.setColorFilter(color,
								PorterDuff.Mode.MULTIPLY);

						loadPage(-1);
						processAd();
						rotateAd();
					}
				}
			} else {
				Log.e(tag, "total page is " + totalImages);
			}

		}
	};

	/**
	 * Changes only the icon's tint; the button still takes clicks, and navClickListener checks the
	 * bounds again.
	 */
	private void greyNextButton() {
		int color = Color.parseColor("#c6c6c6");
		nextIcon.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
	}

	private void greyPreviousButton() {
		int color = Color.parseColor("#c6c6c6");
		previousIcon.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
	}

	/**
	 * Uses the ImageData that loadPage stored in the tag, so a placeholder slot, tagged null, only
	 * logs.
	 */
	View.OnClickListener imageClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			ImageData imageData = (ImageData) view.getTag();
			if (imageData != null) {
				// The slot offset is added to the page start; for example thumbnail4 on pageIndex
				// 2 gives 2 * 6 + 3 = 15.
				int startIndex = pageIndex * pageSize;
				if (view == thumbnail1) {
					// first thumbnail is the page start
				} else if (view == thumbnail2) {
					startIndex = startIndex + 1;
				} else if (view == thumbnail3) {
					startIndex = startIndex + 2;
				} else if (view == thumbnail4) {
					startIndex = startIndex + 3;
				} else if (view == thumbnail5) {
					startIndex = startIndex + 4;
				} else if (view == thumbnail6) {
					startIndex = startIndex + 5;
				}

				try {
					Gson gson = new Gson();
					// The tapped item is sent to the detail screen as Gson JSON under "Category",
					// with start and total sent as strings.
					String category = gson.toJson(imageData);
					Log.e(tag, "Category::" + category);
					String imageStartIndex = String.valueOf(startIndex),images=totalImages + "";

					try {
						Intent launchNewIntent = new Intent(getActivity(),
								ImageDetailsGalleryActivity.class);
						Bundle b = new Bundle();
						b.putString("start", imageStartIndex);
						b.putString("total", images);
						b.putString("Category", category);
						b.putBoolean("isHandleimage", handleImage);
						launchNewIntent.putExtras(b);
						// The request code 9876 is checked in onActivityResult, which also
						// requires the detail screen to return 9876 as its result code.
						startActivityForResult(launchNewIntent, 9876);

					} catch (Exception e) {
						e.printStackTrace();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				Log.e(tag, "No photo");
			}

		}
	};

	@Override
	protected void onActivityResult(final int requestCode,
									final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// recreate builds a new instance whose onCreate reads the saved images again, so pageIndex
		// and totalImages start from their initial values.
		if (requestCode == 9876 && resultCode == 9876) {
			try {
				getActivity().recreate();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
