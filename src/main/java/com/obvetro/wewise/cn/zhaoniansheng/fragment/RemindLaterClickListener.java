/*
 * Handles the remind-later choice by saving the current time under notitime in AppConfig.prefs,
 * leaving app_grade untouched.
 */
package com.obvetro.wewise.cn.zhaoniansheng.fragment;

import android.content.DialogInterface;

import com.obvetro.wewise.config.AppConfig;

class RemindLaterClickListener implements DialogInterface.OnClickListener {
	
	private final MainActivity activity;

	RemindLaterClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The value is wall-clock milliseconds, so changing the device clock shifts it.
		AppConfig.prefs.edit()
				.putLong("notitime", System.currentTimeMillis())
				.commit();
	}
}
