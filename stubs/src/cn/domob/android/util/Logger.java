// Stand-in for the Domob ad SDK's logger, writing to the Android log.
package cn.domob.android.util;

import android.util.Log;

public class Logger {

	private static final String TAG = "DomobSDK";

	private final String name;

	public Logger(String name) {
		this.name = name;
	}

	public static String getTag() {
		return TAG;
	}

	public void debug(String message) {
		Log.d(TAG, name + ": " + message);
	}

	public void debug(Object source, String message) {
		debug(source + " " + message);
	}

	public void info(String message) {
		Log.i(TAG, name + ": " + message);
	}

	public void error(String message) {
		Log.e(TAG, name + ": " + message);
	}

	public void error(Object source, String message) {
		error(source + " " + message);
	}

	public void logException(Throwable e) {
		Log.e(TAG, name, e);
	}
}
