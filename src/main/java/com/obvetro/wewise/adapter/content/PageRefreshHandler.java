/*
 * On a message whose what is 1, ends the refresh of the pull-to-refresh list on the adapter's
 * current page. It ignores every other message.
 */
package com.obvetro.wewise.adapter.content;

import android.os.Handler;
import android.os.Message;

class PageRefreshHandler extends Handler {
	final DetailContentPagerAdapter adapter;
	PageRefreshHandler(DetailContentPagerAdapter adapter) {
		this.adapter = adapter;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			adapter.pullListViews[adapter.currentPage].onRefreshComplete();
			break;
		default:
			break;
		}
	}
}
