/*
 * Logging interface with a debug and an info call, each taking a tag and a message; LoggerProvider
 * supplies the logcat implementation.
 */
package com.pelvavex.photosuit.log;

public interface Logger {

	int debug(String tag, String message);

	int info(String tag, String message);
}
