package com.obvetro.wewise.activity.fatx;

import android.app.Activity;
import android.content.DialogInterface;

final class ExitConfirmListener implements
		DialogInterface.OnClickListener {

	final UserFatxLastActivity activity;

	private final Activity activity1;

	ExitConfirmListener(UserFatxLastActivity latestactivity, Activity activity2) {
		activity = latestactivity;
		activity1 = activity2;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		// The draft is cleared before the activity finishes, and afterFinish runs last.
		activity.clearDraft();
		activity1.finish();
		activity.afterFinish();
	}
}
