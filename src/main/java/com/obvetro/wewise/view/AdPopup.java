package com.obvetro.wewise.view;

import android.app.Activity;
import android.view.View;

import cn.domob.android.m.NativeAd;

/**
 * The app's ad glue: the global ad switch, the native ad of a list row and the footer ad view.
 */
public class AdPopup {

	private static boolean isShowAd;

	public static void setIsShowAd(boolean showAd) {
		isShowAd = showAd;
	}

	public static NativeAd create(Activity activity, NativeAd.Listener listener) {
		return new NativeAd(activity, listener);
	}

	/** No ad is served, so the footer is an empty view that takes no room. */
	public static View createView(Activity activity) {
		View view = new View(activity);
		view.setVisibility(View.GONE);
		return view;
	}
}
