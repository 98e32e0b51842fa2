/*
 * Dialog button handler that discards the draft: it clears the saved draft, finishes the given
 * activity, then calls afterFinish on the composer, in that order.
 */
package com.obvetro.wewise.activity.fatx;

import android.app.Activity;
import android.content.DialogInterface;

final class ExitConfirmListener implements
		DialogInterface.OnClickListener {

	final UserFatxLastActivity activity;

	private final Activity toFinish;

	ExitConfirmListener(UserFatxLastActivity activity, Activity toFinish) {
		this.activity = activity;
		this.toFinish = toFinish;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		activity.clearDraft();
		toFinish.finish();
		activity.afterFinish();
	}
}
