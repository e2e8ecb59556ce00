/*
 * Full-screen, transparent, title-less dialog with a title, a progress bar and a close button that
 * reports cancellation. DownloadImageTask creates and shows it, writes percentages straight into
 * the package-visible progressBar and dismisses it. The views are looked up in onCreate, which
 * runs on the first show, so they are null before that.
 */
package com.pelvavex.photosuit.download;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelvavex.photosuit.R;
import com.pelvavex.photosuit.util.AppUtils;
import com.pelvavex.photosuit.util.ErrorReporter;

public final class DownloadProgressDialog extends Dialog {
	private Activity activity;
	private ImageView closeButton;
	/**
	 * Package-visible so DownloadImageTask can set the percentage; null until onCreate has run.
	 */
	ProgressBar progressBar;
	private String title;
	private DialogCancelListener cancelListener;
	private String tag = "DownloadingProgressDialog";

	public DownloadProgressDialog(Activity activity, String title,
								  DialogCancelListener cancelListener) {
		super(activity);
		this.activity = activity;
		this.title = title;
		this.cancelListener = cancelListener;
	}

	@Override
	protected final void onCreate(Bundle savedBundle) {
		super.onCreate(savedBundle);
		try {
			// The title feature must be requested before setContentView; a failure here is
			// reported and the dialog is still built.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} catch (Exception e) {
			ErrorReporter.reportException(this.activity, this.tag, e);
		}
		setContentView(R.layout.dialog_download_image_pg_bar);
		try {
			// Fills the screen with a transparent background and no dimming, so only the layout's
			// own views show over the activity.
			getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		} catch (Exception e) {
			ErrorReporter.reportException(this.activity, this.tag, e);
		}

		TextView txt_rpg_title = (TextView) findViewById(R.id.txt_roung_pg_title);
		txt_rpg_title.setTypeface(AppUtils.getMediumTypeface(activity));
		if (this.title != null) {
			txt_rpg_title.setText(this.title);
		}

		this.closeButton = ((ImageView) findViewById(R.id.imgClose));
		// #212121 is multiplied into the close icon's colors, darkening it.
		int textColor = Color.parseColor("#212121");
		this.closeButton.setColorFilter(textColor, PorterDuff.Mode.MULTIPLY);

		this.progressBar = ((ProgressBar) findViewById(R.id.roung_pg_bar));
		// The listener is told before the dialog is dismissed; with no listener a click does
		// nothing and the dialog stays open.
		this.closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view) {
				if (cancelListener != null) {
					cancelListener.responce(Boolean.valueOf(true));
					dismiss();
				}
			}
		});
	}
}
