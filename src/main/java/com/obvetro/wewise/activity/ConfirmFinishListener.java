/*
 * Dialog click handler that saves one string preference and then finishes a given activity; the
 * key and value are fixed when the listener is built.
 */
package com.obvetro.wewise.activity;

import android.content.DialogInterface;

import com.obvetro.wewise.config.AppConfig;

final class ConfirmFinishListener implements android.content.DialogInterface.OnClickListener {
	final BasicActivityUserID activity;

	private final String key;
	private final String value;
	private final BasicActivityUserID activityToFinish;

	ConfirmFinishListener(BasicActivityUserID activity,String key,String value,BasicActivityUserID activityToFinish) {
		this.activity = activity;
		this.key = key;
		this.value = value;
		this.activityToFinish = activityToFinish;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
        // commit() is synchronous, so the stored value is readable by whatever runs after
        // finish().
        AppConfig.prefs.edit().putString(key, value).commit();
        activityToFinish.finish();
	}
}
