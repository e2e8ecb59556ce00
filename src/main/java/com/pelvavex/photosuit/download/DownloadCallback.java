/*
 * Callback receiving a download's outcome together with the queue entry it served.
 */
package com.pelvavex.photosuit.download;

import com.android.objects.MyQueue;

public interface DownloadCallback {
	public void onDownloadFinished(Boolean success,
									  MyQueue queue);
}
