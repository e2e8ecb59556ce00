package com.pelvavex.photosuit.log;

/**
 * The logger the gesture code writes to: logcat.
 */
public final class LoggerProvider {

	private static final Logger LOGGER = new LogcatLogger();

	public static Logger getLogger() {
		return LOGGER;
	}
}
