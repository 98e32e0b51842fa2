package com.obvetro.wewise.view;

import android.app.Activity;
import android.view.View;

import cn.domob.android.m.a_2;

/**
 * The app's ad glue: the global ad switch, the native ad of a list row and the footer ad view.
 */
public class AdPopup {

	private static boolean isShowAd;

	public static void setIsShowAd(boolean showAd) {
		isShowAd = showAd;
	}

	public static a_2 create(Activity activity, a_2.a_3 listener) {
		return new a_2(activity, listener);
	}

	/** No ad is served, so the footer is an empty view that takes no room. */
	public static View createView(Activity activity) {
		View view = new View(activity);
		view.setVisibility(View.GONE);
		return view;
	}
}
