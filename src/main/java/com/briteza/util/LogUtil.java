/*
 * Wraps android.util.Log behind one static switch. The switch is off until setEnabled(true) is
 * called, so by default every method here writes nothing. The one-argument variants use this
 * class's simple name as the tag and delegate to the two-argument ones.
 */
package com.briteza.util;

import android.util.Log;

/**
 * log util
 * 
 */
public class LogUtil {

	private static final String TAG = LogUtil.class.getSimpleName();
	
	/**
	 * Shared by every caller in the process; a change through setEnabled applies to all logging
	 * from the next call onward.
	 */
	private static boolean enabled = false;

	private LogUtil() {
		throw new AssertionError();
	}
	
	public static void setEnabled(boolean flag) {
		enabled = flag;
	}

	/**
	 * Log.v
	 */
	public static void logVerbose(String content) {
		if (enabled) {
			logVerbose(TAG, content);
		}
				
	}

	/**
	 * Log.v
	 */
	public static void logVerbose(String tag, String content) {
		if (enabled) {
			Log.v(tag, content);
		}
	}

	/**
	 * Log.d
	 */
	public static void logDebug(String content) {
		if (enabled) {
			logDebug(TAG, content);
		}
	}

	/**
	 * Log.d
	 */
	public static void logDebug(String tag, String content) {
		if (enabled) {
			Log.d(tag, content);
		}
	}

	/**
	 * Log.i
	 */
	public static void logInfo(String content) {
		if (enabled) {
			logInfo(TAG, content);
		}

	}

	/**
	 * Log.i
	 */
	public static void logInfo(String tag, String content) {
		if (enabled) {
			Log.i(tag, content);
		}

	}

	/**
	 * Log.w
	 */
	public static void logWarn(String content) {
		if (enabled) {
			logWarn(TAG, content);
		}
	}

	/**
	 * Log.w
	 */
	public static void logWarn(String tag, String content) {
		if (enabled) {
			Log.w(tag, content);
		}
	}

	/**
	 * Log.e
	 * 
	 * @param content
	 */
	public static void logError(String content) {
		if (enabled) {
			logError(TAG, content);
		}
	}

	/**
	 * Log.e
	 * 
	 * @param content
	 */
	public static void logError(String tag, String content) {
		if (enabled) {
			Log.e(tag, content);
		}
	}
}
