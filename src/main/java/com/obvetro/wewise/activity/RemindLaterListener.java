/*
 * Dialog click handler that stores the current time in milliseconds under notitime with a
 * synchronous commit.
 */
package com.obvetro.wewise.activity;

import android.content.DialogInterface;

import com.obvetro.wewise.config.AppConfig;

final class RemindLaterListener implements android.content.DialogInterface.OnClickListener {
	final BasicActivityUserID activity;

	RemindLaterListener(BasicActivityUserID activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppConfig.prefs.edit().putLong("notitime", System.currentTimeMillis()).commit();
	}
}
