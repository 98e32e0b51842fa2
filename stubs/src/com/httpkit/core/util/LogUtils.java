package com.httpkit.core.util;

import android.util.Log;

// Stands in for the xUtils-style helper's log switch: allowD gates debug, allowE errors, allowI info (which the app never logs).
public class LogUtils {
	public static boolean allowD = true;
	public static boolean allowE = true;
	public static boolean allowI = true;

	public static void d(String msg) {
		if (allowD) Log.d("LOG", msg);
	}

	public static void d(String msg, Throwable tr) {
		if (allowD) Log.d("LOG", msg, tr);
	}

	public static void e(String msg) {
		if (allowE) Log.e("LOG", msg);
	}
}
