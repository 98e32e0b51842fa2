/*
 * Pull-down refresh listener that ends the pull-down at once without loading anything.
 */
package com.obvetro.wewise.activity;

import com.obvetro.wewise.view.PullToRefreshView;

final class PullDownListener implements PullToRefreshView.OnRefreshListener {
	@Override
	public void onPullDown(PullToRefreshView view) {
		view.completePullDown();
	}
}
