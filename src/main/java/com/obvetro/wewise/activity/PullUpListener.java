/*
 * Pull-up callback that ends the pull-up at once without loading anything.
 */
package com.obvetro.wewise.activity;

import com.obvetro.wewise.view.PullToRefreshView;

final class PullUpListener implements PullToRefreshView.PullUpCallback {
	@Override
	public void onPullUp(PullToRefreshView view) {
		view.completePullUp();
	}
}
