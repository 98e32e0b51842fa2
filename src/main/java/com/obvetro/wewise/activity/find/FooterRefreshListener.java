/*
 * On a pull-up, asks the activity's handler to finish the refresh by posting message 0 after 2000
 * ms.
 */
package com.obvetro.wewise.activity.find;

import com.obvetro.wewise.view.PullToRefreshView;

class FooterRefreshListener implements PullToRefreshView.PullUpCallback {

		final FindSuperCommentActivity activity;

		FooterRefreshListener(FindSuperCommentActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onPullUp(PullToRefreshView view) {
			activity.handler.sendEmptyMessageDelayed(0, 2000);
		}
		
	}
