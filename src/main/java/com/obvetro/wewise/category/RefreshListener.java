package com.obvetro.wewise.category;

import android.text.format.DateUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RefreshListener implements PullToRefreshBase.OnRefreshListener2 {
	final MainSecondFragment fragment;

	RefreshListener(MainSecondFragment outer) {
		fragment = outer;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase paramPullToRefreshBase) {
		String label = DateUtils.formatDateTime(fragment.activity, System.currentTimeMillis(), 524305);
		paramPullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		MainSecondFragment.pullRefreshed = true;
		fragment.handler.sendEmptyMessage(0);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase paramPullToRefreshBase) {
		String label = DateUtils.formatDateTime(fragment.activity, System.currentTimeMillis(), 524305);
		paramPullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		fragment.handler.sendEmptyMessage(0);
	}
}
