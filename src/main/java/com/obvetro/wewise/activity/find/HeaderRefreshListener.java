/*
 * On a pull-down, posts message 0 to the activity's handler after 2000 ms, which then marks the
 * refresh complete.
 */
package com.obvetro.wewise.activity.find;

import com.obvetro.wewise.view.PullToRefreshView;

class HeaderRefreshListener implements PullToRefreshView.OnRefreshListener{

		final FindSuperCommentActivity activity;

		HeaderRefreshListener(FindSuperCommentActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onPullDown(PullToRefreshView view) {
			activity.handler.sendEmptyMessageDelayed(0, 2000);
		}
		
	}
