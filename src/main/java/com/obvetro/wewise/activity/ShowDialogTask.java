/*
 * Runnable that shows the activity's progress dialog.
 */
package com.obvetro.wewise.activity;

final class ShowDialogTask implements Runnable {
	final BasicActivityUserID activity;

	ShowDialogTask(BasicActivityUserID activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Checking null and !isShowing() keeps a second run from showing the dialog again.
		if (activity.progressHelper != null
				&& !activity.progressHelper.isShowing()) {
			activity.progressHelper.show();
		}
	}
}
