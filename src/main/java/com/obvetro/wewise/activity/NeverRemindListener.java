/*
 * Dialog click handler that stores 1100 under app_grade with a synchronous commit;
 * RateAppDialogListener writes the same value before it opens the store page.
 */
package com.obvetro.wewise.activity;

import android.content.DialogInterface;

import com.obvetro.wewise.config.AppConfig;

final class NeverRemindListener implements android.content.DialogInterface.OnClickListener {
	final BasicActivityUserID activity;

	NeverRemindListener(BasicActivityUserID activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppConfig.prefs.edit().putInt("app_grade", 1100).commit();
	}
}
