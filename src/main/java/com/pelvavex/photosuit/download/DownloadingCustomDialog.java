/*
 * Variant of the progress dialog that adds a percent label and can cancel an AsyncTask stored in
 * its public task field. The views are looked up in onCreate, so setProgress only takes effect
 * after the dialog has been shown. The close button notifies the listener, dismisses the dialog
 * and then cancels the task.
 */
package com.pelvavex.photosuit.download;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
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

public final class DownloadingCustomDialog extends Dialog {
	private Context context;
	private ImageView closeButton;
	private String title;
	private TextView progressText;
	private ProgressBar progressBar;
	private DialogCancelListener cancelListener;
	private String tag = "CustomDownloadingDialog";
	/**
	 * When set, the close button cancels this task with interruption; when null, it only notifies
	 * and dismisses.
	 */
	public AsyncTask task;

	public DownloadingCustomDialog(Context activity, String title,
								   DialogCancelListener cancelListener) {
		super(activity);
		this.context = activity;
		this.title = title;
		this.cancelListener = cancelListener;
	}

	@Override
	protected final void onCreate(Bundle savedBundle) {
		super.onCreate(savedBundle);
		try {
			// Requested before setContentView, as the window requires; failures are reported and
			// building continues.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		} catch (Exception e) {
			ErrorReporter.reportException(this.context, "CustomDownloadingDialog", e);
		}
		setContentView(R.layout.customdownloadingdialog);
		try {
			getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			// Unlike DownloadProgressDialog, this window is not made fullscreen and clears blur
			// rather than dimming.
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		} catch (Exception e) {
			ErrorReporter.reportException(this.context, "CustomDownloadingDialog", e);
		}

		TextView txt_rpg_title = (TextView) findViewById(R.id.txt_roung_pg_title);
		txt_rpg_title.setTypeface(AppUtils.getMediumTypeface(context));
		if (this.title != null) {
			txt_rpg_title.setText(this.title);
		}
		this.progressText = ((TextView) findViewById(R.id.txt_progress));
		this.closeButton = ((ImageView) findViewById(R.id.imgClose));

		this.progressBar = ((ProgressBar) findViewById(R.id.roung_pg_bar));
		// Order: listener first, then dismiss, then cancel(true), which interrupts the task's
		// thread if it is running. Without a listener nothing happens, even when task is set.
		this.closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				if (cancelListener != null) {
					cancelListener.responce(Boolean.valueOf(true));
					dismiss();
					if (task != null)
						task.cancel(true);
				}
			}
		});
	}

	/**
	 * Sets the bar and the label to the same value, so 42 shows "42 %". Before onCreate
	 * progressText is null; the exception is caught and printed and the update is dropped.
	 */
	public final void setProgress(int progress) {
		try {
			if (progressBar != null) {
				this.progressBar.setProgress(progress);
				Log.e(this.tag, "Progress Value ==> " + progress);
			}
			this.progressText.setText(String.valueOf(progress) + " %");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
