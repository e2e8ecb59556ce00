/*
 * Downloads one queued photo into a file in the app's picture folder on a background thread while
 * a modal dialog shows the percentage. onPreExecute builds and shows the dialog. doInBackground
 * streams the response into the file and publishes running byte totals, which onProgressUpdate
 * turns into a percentage for the dialog's bar. onPostExecute or onCancelled then ends through
 * finish. finish dismisses the dialog, hands any file from a failed run to
 * AppUtils.removeFromDownloads and reports to the DownloadCallback. The dialog's close button
 * cancels the task, which stops the copy loop at its next chunk.
 */
package com.pelvavex.photosuit.download;

import android.app.Activity;
import android.app.WallpaperManager;
import android.os.AsyncTask;
import android.util.Log;

import com.android.objects.ImageData;
import com.android.objects.MyQueue;
import com.nostra13.universalimageloader.utils.IoUtils;
import com.pelvavex.photosuit.R;
import com.pelvavex.photosuit.network.EncodedStrings;
import com.pelvavex.photosuit.network.StringCipher;
import com.pelvavex.photosuit.util.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public final class DownloadImageTask extends AsyncTask<Object, Long, Boolean> {
	private InputStream input;
	private OutputStream output;
	private String tag = "DownloadImageFile";
	private Activity activity;
	private MyQueue queue;
	private String fileName;
	/**
	 * Byte count the server reported, or -1 when it sent none; onProgressUpdate reads it on the UI
	 * thread to compute the percentage.
	 */
	private long contentLength;
	/**
	 * Created on the UI thread in onPreExecute and null until then, so finish and the progress
	 * runnable check it before use.
	 */
	DownloadProgressDialog progressDialog;
	private DownloadCallback callback;
	private DoneListener doneListener;
	int percent;
	/**
	 * Cleared by onCancelled; onPostExecute reads it to force a failed finish.
	 */
	private volatile boolean running = true;
	/**
	 * Highest percentage already pushed to the dialog, so the bar changes only when the
	 * whole-number percent rises.
	 */
	private int lastPercent = 0;
	private int mode = 1;

	public DownloadImageTask(Activity mainActivity, MyQueue queue,
			DownloadCallback callback,
			DoneListener doneListener) {
		this.activity = mainActivity;
		this.queue = queue;
		this.mode = 1;
		this.callback = callback;
		this.doneListener = doneListener;
	}

	/**
	 * Runs on the UI thread, where runOnUiThread executes the block at once; the title depends
	 * only on whether the queue entry is for sharing.
	 */
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		try {
			this.activity.runOnUiThread(new Runnable() {
				@Override
				public final void run() {
					String title = null;
					if (mode == 2) {
						if (queue.isShare) {
							title = activity
									.getString(R.string.Preparing_to_share);
						} else {
							title = activity
									.getString(R.string.Download_image);
						}
					} else {
						if (queue.isShare) {
							title = activity
									.getString(R.string.Preparing_to_share);
						} else {
							title = activity
									.getString(R.string.Download_image);
						}
					}

					// The close button reports true here, and cancel(true) sets the cancelled flag
					// and interrupts the worker thread; the copy loop checks isCancelled before
					// each read.
					progressDialog = new DownloadProgressDialog(
							activity,
							title,
							new DialogCancelListener() {
								@Override
								public final void responce(
										Boolean cancelled) {
									Log.e(tag, "dialogCancelListener::"
											+ cancelled);
									if (cancelled.booleanValue()) {
										cancel(true);
									}
								}
							});
					// With back-press and outside touches disabled, the close button is the only
					// way to cancel from the dialog.
					progressDialog.setCanceledOnTouchOutside(false);
					progressDialog.setCancelable(false);
					progressDialog.show();
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The arguments are ignored; the result is whatever download returns.
	 */
	@Override
	protected final Boolean doInBackground(Object... args) {
		return download();
	}

	public interface DoneListener {
		public void onDone();
	}

	/**
	 * Returns true when the server reported a length and the copy loop ran to its end or to a
	 * cancel; returns false when the length was -1 or any step threw.
	 */
	private Boolean download() {

		boolean success;
		try {
			// finish rebuilds the same path from fileName to remove a partial file, so it must be
			// set before any bytes are written.
			fileName = "Face Sticker Photo Editor_" + queue.photo.id + "_"
					+ queue.photo.file + ".jpg";
			Log.e(tag, "starting downloading..." + fileName);
			URLConnection connection = null;
			int count;
			try {
				WallpaperManager localWallpaperManager = WallpaperManager
						.getInstance(this.activity);
				localWallpaperManager.getDesiredMinimumWidth();
				localWallpaperManager.getDesiredMinimumHeight();
				ImageData photo = queue.photo;
				// The address joins decoded segments, the photo id and two
				// AppUtils.randomInt(10000, 99999) values appended as text.
				String url = StringCipher.getFirstSegment()
						+ StringCipher.decode(new String(
								EncodedStrings.encodedText10));
				url = url + "/oZsqMN9rSGt1VZOmyed4gEGLefX9WXl2rdM0Gsub"
						+ photo.id + AppUtils.randomInt(10000, 99999)
						+ AppUtils.randomInt(10000, 99999) + "/0x0/"
						+ StringCipher.getSeventhSegment() + "/wallpaper.jpg";
				// new URL does not escape characters, so spaces are percent-encoded here; nothing
				// else is changed.
				url = url.replace(" ", "%20");
				URL downloadURL = new URL(url);
				Log.e(this.tag, "url:" + downloadURL);
				connection = downloadURL.openConnection();
				// Failures while setting headers are only printed, so connect still runs with
				// whatever properties were applied.
				try {
					connection.setRequestProperty("accept", "*/*");
					connection.setRequestProperty("connection", "close");
					connection.setRequestProperty("connection", "Keep-Alive");
					connection
							.setRequestProperty("User-Agent", AppUtils
									.getString(this.activity, "User_Agent", ""));
					// No output, so the request stays a GET.
					connection.setDoOutput(false);
					connection.setDoInput(true);
					// Connect and read each give up after 60 seconds; the timeout exception
					// reaches the catch that sets count to -1.
					connection.setConnectTimeout(60000);
					connection.setReadTimeout(60000);
				} catch (Exception e) {
					e.printStackTrace();
				}
				connection.connect();
				// getContentLength returns -1 when no length is sent, and that case skips writing
				// the file and counts as failure.
				this.contentLength = connection.getContentLength();
				Log.e(this.tag, "Length of file: " + this.contentLength);
				// The status code is only logged; for HTTP error codes getInputStream throws, and
				// that exception reaches the catch that sets count to -1.
				try {
					if ((connection instanceof HttpURLConnection)) {
						int statusCode = ((HttpURLConnection) connection)
								.getResponseCode();
						Log.e(this.tag, "Length of code: " + statusCode);
					} else {
						Log.e(this.tag, "error - not a http request!");
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				if (this.contentLength != -1L) {
					this.input = connection.getInputStream();
					File pictureFile = new File(
							AppUtils.ensureSdCardFolders(
									this.activity, false),
							fileName);
					Log.e(this.tag,
							"Saving Path:" + pictureFile.getPath());
					// createNewFile leaves an existing file in place, and FileOutputStream then
					// truncates it, so a repeat download overwrites rather than appends.
					pictureFile.createNewFile();
					output = new FileOutputStream(pictureFile);

					// Copies in 1024-byte chunks and publishes the running total after each read;
					// a 3000-byte body read in full chunks gives totals 1024, 2048 and 3000.
					long total = 0;
					byte buf[] = new byte[1024];
					while (!isCancelled()) {
						int len = input.read(buf, 0, 1024);
						if (len < 0) {
							break;
						}
						total += len;
						publishProgress(total);
						output.write(buf, 0, len);
					}
					count = 1;
				} else {
					count = -1;
				}

				// Closing here, inside the try, lets an error on close set count to -1.
				if (this.output != null) {
					this.output.flush();
					this.output.close();
				}

				if (this.input != null) {
					this.input.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
				count = -1;
			} finally {
				// The streams are closed and disconnect runs on every path, including failures.
				IoUtils.closeSilently(this.output);
				IoUtils.closeSilently(this.input);
				if (connection != null) {
					try {
						if ((connection instanceof HttpURLConnection))
							((HttpURLConnection) connection).disconnect();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			if (count != -1) {
				Log.e(this.tag, "successfully to download");
				success = true;
			} else {
				Log.e(this.tag, "failed to download");
				success = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			success = false;
		}
		return success;
	}

	/**
	 * AsyncTask calls this on the UI thread instead of onPostExecute after cancel, so DoneListener
	 * is not signalled on this path; finish(false) still reports failure to the callback.
	 */
	@Override
	protected final void onCancelled() {
		super.onCancelled();
		this.running = false;
		Log.e(this.tag, "onCancelled running::" + this.running);
		finish(false);
	}

	@Override
	protected final void onProgressUpdate(Long[] params) {
		super.onProgressUpdate(params);
		try {
			// Guards the division; -1 never reaches here, because progress is published only when
			// the length was known.
			if (this.contentLength != 0L) {
				// Multiplying first in long keeps precision: 51,200 of 200,000 bytes gives
				// 5,120,000 / 200,000 = 25.
				this.percent = ((int) (100L * params[0] / contentLength));
				// Only a rise in whole percent triggers a UI update, so many small chunks do not
				// flood the dialog.
				if (this.percent > this.lastPercent) {
					Log.e(this.tag, "percent:" + this.percent);
					this.lastPercent = this.percent;
					// onProgressUpdate already runs on the UI thread, so the block executes at
					// once; the dialog may be absent or dismissed, hence the checks.
					this.activity.runOnUiThread(new Runnable() {
						@Override
						public final void run() {
							try {
								if ((progressDialog != null)
										&& (progressDialog.isShowing())) {
									DownloadProgressDialog dialog = progressDialog;
									int value = percent;
									try {
										if (dialog.progressBar != null) {
											dialog.progressBar.setProgress(value);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A cleared running flag turns the result into failure; DoneListener is signalled last, even
	 * when finish throws.
	 */
	@Override
	protected final void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		try {
			Log.e(this.tag, "onPostExecute running::" + this.running);
			if (this.running)
				finish(result.booleanValue());
			else {
				finish(false);
			}
			if (isCancelled()) {
				Log.e(this.tag, "onPostExecute cancel task::" + this.running);
				this.running = false;
				Log.e(this.tag, "onCancelled running::" + this.running);
				finish(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.doneListener.onDone();
	}

	/**
	 * Common ending: dismisses the dialog if it is showing, hands a failed download's file to
	 * AppUtils.removeFromDownloads, then reports to the callback when both callback and queue are
	 * set.
	 */
	private void finish(boolean success) {
		try {
			if ((this.progressDialog != null)
					&& (this.progressDialog.isShowing())) {
				this.progressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (success) {
			Log.e(this.tag, "Wallpaper has been download successfully.");
		} else {
			try {
				// fileName stays null until download starts, so a task cancelled earlier has no
				// file to remove.
				if ((this.activity != null) && (this.fileName != null)) {
					File pictureFile = new File(
							AppUtils.ensureSdCardFolders(this.activity,
									false), this.fileName);
					if (pictureFile.exists()) {
						AppUtils.removeFromDownloads(this.activity,
								pictureFile);
						Log.e(this.tag, "Wallpaper failed to download.");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if ((this.callback != null) && (this.queue != null))
			this.callback.onDownloadFinished(Boolean.valueOf(success),
					queue);
	}
}
