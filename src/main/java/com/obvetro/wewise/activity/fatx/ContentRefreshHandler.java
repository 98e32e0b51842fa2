/*
 * Ends the pull-to-refresh animations on the content view: message 0 completes both the header and
 * the footer refresh, and every other message code is ignored.
 */
package com.obvetro.wewise.activity.fatx;

import android.os.Handler;
import android.os.Message;

final class ContentRefreshHandler extends Handler {

	final FatxContentActivity activity;

	ContentRefreshHandler(FatxContentActivity context) {
		activity = context;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		default:
			break;

		case 0:
			activity.pullRefreshView.onHeaderRefreshComplete();
			activity.pullRefreshView.onFooterRefreshComplete();
			break;
		}
	}
}
