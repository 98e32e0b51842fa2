/*
 * Pulling down reloads the posts through loadData. Pulling up loads nothing and only sends message
 * 0, so the gesture finishes.
 */
package com.obvetro.wewise.activity.add;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PostRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
	final MyPostActivity activity;

	PostRefreshListener(MyPostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		activity.loadData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		activity.handler.sendEmptyMessage(0);
	}
}
