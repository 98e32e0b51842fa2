package com.obvetro.wewise.activity;

/**
 * When run, applies the config held by ObvetroApplication to the given activity.
 */
final class ActivityConfigRunner implements Runnable {
	final BasicActivityUserID activity;

	ActivityConfigRunner(BasicActivityUserID activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity
				.showPraiseIfNeeded(((ObvetroApplication) activity.getApplication()).praiseParam);
	};
}
