/*
 * Logger that forwards debug and info messages to Android logcat and returns the bytes written.
 */
package com.pelvavex.photosuit.log;

import android.util.Log;

public final class LogcatLogger implements Logger {

	@Override
	public final int debug(final String tag, final String message) {
		return Log.d(tag, message);
	}

	@Override
	public final int info(final String tag, final String message) {
		return Log.i(tag, message);
	}
}
