/*
 * Callback through which a progress dialog reports that the user cancelled.
 */
package com.pelvavex.photosuit.download;

public interface DialogCancelListener {
	public void responce(Boolean cancelled);
}
