package com.obvetro.wewise.activity;

import android.content.DialogInterface;

import com.obvetro.wewise.config.AppConfig;

final class ConfirmFinishListener implements android.content.DialogInterface.OnClickListener {
	final BasicActivityUserID activity;

	private final String key;
	private final String value;
	private final BasicActivityUserID activity2;

	ConfirmFinishListener(BasicActivityUserID foo,String key,String value,BasicActivityUserID bar) {
		activity = foo;
		this.key = key;
		this.value = value;
		activity2 = bar;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
        // The commit is synchronous, so the value is written before the second activity finishes.
        AppConfig.prefs.edit().putString(key, value).commit();
        activity2.finish();
	}
}
