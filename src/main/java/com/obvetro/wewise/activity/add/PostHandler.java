/*
 * On what == 0 it hides loading and finishes the pull-to-refresh gesture; every other message code
 * is dropped.
 */
package com.obvetro.wewise.activity.add;

import android.os.Handler;
import android.os.Message;

class PostHandler extends Handler {
	final MyPostActivity activity;

	PostHandler(MyPostActivity activity) {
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
