/*
 * Handles the rate choice of the rating dialog. It writes 1100 under app_grade in AppConfig.prefs,
 * then opens this package's store page with ACTION_VIEW on a market URI.
 */
package com.obvetro.wewise.cn.zhaoniansheng.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.obvetro.wewise.config.AppConfig;

class RateAppClickListener implements DialogInterface.OnClickListener {

	private final Context context;
	private final MainActivity activity;

	RateAppClickListener(MainActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// commit writes synchronously, so the grade is stored before the store page opens.
		AppConfig.prefs.edit()
				.putInt("app_grade", 1100).commit();
		Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		context.startActivity(intent);
	}
}
