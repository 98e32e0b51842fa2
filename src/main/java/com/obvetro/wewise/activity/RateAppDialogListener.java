/*
 * Dialog click handler that records app_grade as 1100 and then opens this app's page in a market
 * app, looked up by package name.
 */
package com.obvetro.wewise.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.obvetro.wewise.config.AppConfig;

final class RateAppDialogListener implements android.content.DialogInterface.OnClickListener {
	final BasicActivityUserID activity;
	private final Context context;

	RateAppDialogListener(BasicActivityUserID activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppConfig.prefs.edit().putInt("app_grade", 1100).commit();
		// If no installed app handles the market scheme, startActivity throws
		// ActivityNotFoundException after the preference is already saved.
		Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
		Intent intentReg = new Intent(Intent.ACTION_VIEW, uri);
		context.startActivity(intentReg);
	}
}
