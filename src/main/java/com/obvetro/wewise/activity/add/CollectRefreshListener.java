/*
 * On pull-to-refresh it calls refreshPull. It reloads favourites only when the list view has no
 * rows; otherwise it just sends message 0 to end the refresh.
 */
package com.obvetro.wewise.activity.add;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class CollectRefreshListener implements PullToRefreshBase.OnRefreshListener {
	final MyCollectActivity activity;

	CollectRefreshListener(MyCollectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		activity.refreshPull(activity.pullListView);
		if (activity.listView.getCount() < 1) {
			activity.loadCollects();
		} else {
			activity.handler.sendEmptyMessage(0);
		}
	}
}
