/*
 * Handles both pull directions on the recent-update list. It refreshes the last-updated label,
 * reloads only when the list has no rows, and otherwise just ends the refresh through message 1.
 */
package com.obvetro.wewise.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class RecentUpdateRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final RecentUpdateActivity activity;

	RecentUpdateRefreshListener(RecentUpdateActivity recentUpdateActivity) {
		activity = recentUpdateActivity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.updateLastUpdatedLabel(activity.pullToRefreshListView);
		if (activity.listView.getCount() < 1)
			activity.loadRecentUpdates();
		else
			activity.handler.sendEmptyMessage(1);
	}
}
