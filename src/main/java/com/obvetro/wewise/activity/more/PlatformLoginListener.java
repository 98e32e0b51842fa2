/*
 * Receives the result of a third-party platform authorization for the user-info screen. On success
 * it copies the platform's user icon, name and id into AppConfig with login type 0, then posts a
 * runnable that calls startSinaLogin on the UI thread. On error or cancel it sends code 0 to the
 * activity's login handler, and on error it also removes the platform account first.
 */
package com.obvetro.wewise.activity.more;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.util.Logger;

import java.util.HashMap;

class PlatformLoginListener implements
		PlatformActionListener {
	/**
	 * Package-visible so that PlatformLoginRunnable can reach the activity's startSinaLogin.
	 */
	final MoreUserInfoActivity activity;

	PlatformLoginListener(MoreUserInfoActivity activity) {
		this.activity = activity;
	}

	public void onError(Platform platform, int action, Throwable error) {
		platform.removeAccount();
		activity.loginHandler.sendEmptyMessage(0);
	}

	public void onComplete(Platform platform, int action, HashMap res) {
		AppConfig.loginType = 0;
		AppConfig.imgUrl = platform.getDb().getUserIcon();
		AppConfig.nickname = platform.getDb().getUserName();			// 用户昵称
		AppConfig.userThirdId = platform.getDb().getUserId();		// 第三方id
		Logger.logInfo("sharesdk"+"---arg2---"+AppConfig.imgUrl);
		
		// The AppConfig fields are written before this is posted, so they are already set when
		// startSinaLogin runs.
		activity.runOnUiThread( new PlatformLoginRunnable(this));

	}

	public void onCancel(Platform platform, int action) {
		activity.loginHandler.sendEmptyMessage(0);
	}

}
