package com.obvetro.wewise.activity.add;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PostRefreshListener implements PullToRefreshBase.f {
	final MyPostActivity activity;

	PostRefreshListener(MyPostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(PullToRefreshBase refreshView) {
		// This callback reloads all posts. The other callback only stops the refresh indicator.
		activity.loadData();
	}

	@Override
	public void b(PullToRefreshBase refreshView) {
		activity.handler.sendEmptyMessage(0);
	}
}
