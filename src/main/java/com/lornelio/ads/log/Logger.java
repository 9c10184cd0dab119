/*
 * Writes debug messages to logcat under a shared tag. It does so only while the static enabled
 * flag, set through setEnjoyTest, is on.
 */
package com.lornelio.ads.log;

import android.util.Log;

public class Logger {

	public static String tag = "EnjoyAds";
	public static boolean enabled = false;

	public static void log(String message) {
		if (enabled) {
			if (null == message) {
				return;
			}
			String threadName = Thread.currentThread().getName();
			// Tags each message with its thread, e.g. "loaded | main".
			message += " | " + threadName;
			Log.d(tag, message);
		}

	}

	public static void setEnjoyTest(boolean enable) {
		enabled = enable;
	}

}
