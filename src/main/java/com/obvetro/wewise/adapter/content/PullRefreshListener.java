package com.obvetro.wewise.adapter.content;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obvetro.wewise.activity.content.DetailContentActivity;

/**
 * adapter.activity must be a DetailContentActivity. Both handlers use the section at its
 * currentIndex and look up its edge comment id with the same code passed as the first argument: 2 with true
 * here, 1 with false below.
 */
class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
	final DetailContentPagerAdapter adapter;

	PullRefreshListener(DetailContentPagerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		((DetailContentActivity) adapter.activity).updateContentState(2,
				adapter.getSection(((DetailContentActivity) adapter.activity).currentIndex),
				adapter.getEdgeCommentId(adapter.getSection(((DetailContentActivity) adapter.activity).currentIndex), 2),
				true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		((DetailContentActivity) adapter.activity).updateContentState(1,
				adapter.getSection(((DetailContentActivity) adapter.activity).currentIndex),
				adapter.getEdgeCommentId(adapter.getSection(((DetailContentActivity) adapter.activity).currentIndex), 1),
				false);
	}
}
