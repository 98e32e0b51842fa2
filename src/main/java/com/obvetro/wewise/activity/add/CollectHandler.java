/*
 * Handles what == 0 on the looper it was created on by hiding loading and ending the
 * pull-to-refresh animation. Any other code is ignored.
 */
package com.obvetro.wewise.activity.add;

import android.os.Handler;
import android.os.Message;

class CollectHandler extends Handler {
	final MyCollectActivity activity;

	CollectHandler(MyCollectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.dismissLoading();
			activity.pullListView.onRefreshComplete();
			break;

		default:
			break;
		}
	}
}
