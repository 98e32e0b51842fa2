/*
 * Handles the dismiss choice of the rating dialog by writing 1100 under app_grade, the same value
 * the rate choice stores, without opening anything.
 */
package com.obvetro.wewise.cn.zhaoniansheng.fragment;

import android.content.DialogInterface;

import com.obvetro.wewise.config.AppConfig;

class RateDismissClickListener implements DialogInterface.OnClickListener {
	
	private final MainActivity activity;

	RateDismissClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// commit blocks until the value is written.
		AppConfig.prefs.edit()
				.putInt("app_grade", 1100)
				.commit();
	}
}
