/*
 * Dialog click handler that deletes one preference key and then finishes a given activity.
 */
package com.obvetro.wewise.activity;

import android.content.DialogInterface;

import com.obvetro.wewise.config.AppConfig;

final class ClearFinishListener implements android.content.DialogInterface.OnClickListener {
	final BasicActivityUserID activity;

	private final String key;
	private final BasicActivityUserID activityToFinish;

	ClearFinishListener(BasicActivityUserID activity,String key,BasicActivityUserID activityToFinish) {
		this.activity = activity;
		this.key = key;
		this.activityToFinish = activityToFinish;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
        // commit() writes synchronously, so the key is already gone from the preferences when
        // finish() runs.
        AppConfig.prefs.edit().remove(key).commit();
        activityToFinish.finish();
	}
}
