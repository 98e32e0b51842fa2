/*
 * Runnable that hides the activity's progress dialog.
 */
package com.obvetro.wewise.activity;

final class DismissDialogTask implements Runnable {
	final BasicActivityUserID activity;

	DismissDialogTask(BasicActivityUserID activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Guarding on null and isShowing() makes extra runs harmless.
		if (activity.progressHelper != null &&
				activity.progressHelper.isShowing()) {
			activity.progressHelper.dismiss();
		}
	}
}
