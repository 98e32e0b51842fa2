/*
 * Turns login outcome codes into UI steps for the user-info screen. Code 0 reports failure and
 * hides the progress indicator, and code 1 records the login in shared preferences and then
 * forwards code 3. Code 3 broadcasts the change, hides the progress indicator and closes the
 * activity. Any other code is ignored.
 */
package com.obvetro.wewise.activity.more;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.widget.ToastUtil;

class LoginMessageHandler extends Handler {
	private final MoreUserInfoActivity activity;

	LoginMessageHandler(MoreUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				ToastUtil.show(activity,"登录失败，请检查网络连接");		
				activity.dismissProgress();	
				break;
			case 1: {
				AppConfig.prefs.edit().putBoolean("isLogin", true).commit();
				// Code 3 is queued as a separate message, so it runs only after this message's
				// handling returns.
				activity.loginHandler.sendEmptyMessage(3);	
			}
			break;
			case 3:
				activity.sendBroadcast(new Intent("Main_MyFragemntFrist.demo_Recevicer"));
				activity.dismissProgress();
				activity.finish();
				break;

			default:
				break;
		}
	}
}
