/*
 * Message 1 hides the progress dialog and ends the pull-to-refresh; message 0 closes the popup,
 * stops the loading animation and hides its image.
 */
package com.obvetro.wewise.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class RecentUpdateHandler extends Handler {
	final RecentUpdateActivity activity;

	RecentUpdateHandler(RecentUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.hideProgress();
			activity.pullToRefreshListView.onRefreshComplete();
			break;
		case 0:
			if (activity.popupWindow != null) {
				activity.popupWindow.dismiss();
			}
			if (activity.loadingAnimation != null) {
				activity.loadingAnimation.stop();
			}
			// loadingImage has no null check, so message 0 must arrive only after initViews has
			// run.
			activity.loadingImage.setVisibility(View.GONE);
			break;
		}
	}
}
