/*
 * Handles both pull directions of the category list. Each one stamps the last-updated label with
 * the current date and time and posts message 0, which hides loading and completes the refresh
 * without fetching anything. Only a pull-down sets pullRefreshed, which message 0 resets.
 */
package com.obvetro.wewise.category;

import android.text.format.DateUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RefreshListener implements PullToRefreshBase.OnRefreshListener2 {
	final MainSecondFragment fragment;

	RefreshListener(MainSecondFragment outer) {
		fragment = outer;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		String label = DateUtils.formatDateTime(fragment.activity, System.currentTimeMillis(),
			DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
					| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		MainSecondFragment.pullRefreshed = true;
		fragment.handler.sendEmptyMessage(0);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		String label = DateUtils.formatDateTime(fragment.activity, System.currentTimeMillis(),
			DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
					| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		fragment.handler.sendEmptyMessage(0);
	}
}
