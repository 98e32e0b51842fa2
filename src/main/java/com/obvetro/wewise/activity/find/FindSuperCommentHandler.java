/*
 * Finishes a pending pull-to-refresh: message 0 sets the view's last-updated label to the current
 * locale-formatted time, then ends the refresh; other message codes are ignored.
 */
package com.obvetro.wewise.activity.find;

import android.os.Handler;
import android.os.Message;

import java.util.Date;

class FindSuperCommentHandler extends Handler{

	final FindSuperCommentActivity activity;

	FindSuperCommentHandler(FindSuperCommentActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.pullToRefreshView.setLastUpdated(new Date().toLocaleString());
			activity.pullToRefreshView.onRefreshComplete();
			break;
		default:
			break;
		}
	}
	
}
