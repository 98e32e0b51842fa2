/*
 * Sends debug, info and error text to the Android log under the tag "LOG", all gated by one shared
 * static switch.
 */
package com.obvetro.wewise.util;

import android.util.Log;

/**
 * 设置{@link #enabled}为false以停用所有日志输出
 */
public final class Logger {

	public static boolean enabled = true;

	public static void logDebug(String text) {
		if (enabled) Log.d("LOG", text);
	}

	public static void logInfo(String text) {
		if (enabled) Log.i("LOG", text);
	}

	public static void logError(String text) {
		if (enabled) Log.e("LOG", text);
	}
}
