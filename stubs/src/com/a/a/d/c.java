package com.a.a.d;

import android.util.Log;

// Stands in for the xUtils-style helper's log switch: b gates debug, c errors, d_3 info (which the app never logs).
public class c {
	public static boolean b = true;
	public static boolean c = true;
	public static boolean d_3 = true;

	public static void a(String msg) {
		if (b) Log.d("LOG", msg);
	}

	public static void a(String msg, Throwable tr) {
		if (b) Log.d("LOG", msg, tr);
	}

	public static void c(String msg) {
		if (c) Log.e("LOG", msg);
	}
}
