/*
 * Runs on the handler's thread and first closes the activity's progress dialog if it is showing.
 * It then shows a toast for the follow outcome: 0 means success and 1 means failure. Any other
 * code only closes the dialog.
 */
package com.obvetro.wewise.activity.more;

import android.os.Handler;
import android.os.Message;

import com.obvetro.wewise.widget.ToastUtil;

class FollowHandler extends Handler {
	final AboutWewiseActivity activity;

	FollowHandler(AboutWewiseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// The dialog may never have been created, hence the null check before dismissing.
		if (activity.progressDialog != null && activity.progressDialog.isShowing())
			activity.progressDialog.dismiss();
		switch (msg.what) {
		case 0:
			ToastUtil.show(activity, "关注成功");
			break;
		case 1:
			ToastUtil.show(
					activity.getApplicationContext(),
					"关注失败 请检查网络 或者您已经关注过了");
			break;
		}
	}
}
