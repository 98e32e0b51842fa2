/*
 * Sends a broadcast carrying the activity's current categoryId as the "categoryId" extra, under an
 * action string that receivers must match exactly.
 */
package com.obvetro.wewise.activity.more;

import android.content.Intent;

class CategoryBroadcastRunnable implements Runnable {
	private final ApplicationRecommendActivity activity;

	CategoryBroadcastRunnable(ApplicationRecommendActivity activity) {
		this.activity = activity;
	}

	public void run() {
		Intent quit = new Intent(
				"com.obvetro.wewise.fragment.Main_MyFragemntSecond.MyReceiver");
		quit.putExtra("categoryId", activity.categoryId);
		activity.sendBroadcast(quit);
	}
}
