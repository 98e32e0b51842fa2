/*
 * Shows a short toast: instances hold a context and text for later, and every method ends in
 * Toast.makeText with LENGTH_SHORT, shown at once.
 */
package com.obvetro.wewise.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * 显示短时提示
 */
public class ToastUtil {

	private final Context context;
	private final String text;

	public ToastUtil(Context context, String text) {
		this.context = context;
		this.text = text;
	}

	public void show() {
		show(context, text);
	}

	public static void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, String text) {
		show(context, text);
	}
}
