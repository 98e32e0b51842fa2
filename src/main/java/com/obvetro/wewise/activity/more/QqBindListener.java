/*
 * Receives the result of a QQ platform authorization for the user-info screen. On success it
 * stores the platform's user icon, id and name in AppConfig with login type 1, then posts a
 * runnable that calls startQqLogin on the UI thread. Error and cancel both send code 0 to the
 * activity's login handler, and on error the platform account is also removed first.
 */
package com.obvetro.wewise.activity.more;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.util.Logger;

import java.util.HashMap;

class QqBindListener implements PlatformActionListener {
	/**
	 * Package-visible so that QqBindRunnable can reach the activity's startQqLogin.
	 */
	final MoreUserInfoActivity activity;

	QqBindListener(MoreUserInfoActivity activity){
		this.activity = activity;
	}
	
	public void onError(Platform platform, int action, Throwable error) {
		platform.removeAccount();
		activity.loginHandler.sendEmptyMessage(0);
	}

	public void onComplete(Platform platform, int action, HashMap res) {		
		Logger.logDebug(action +" -----qqbind----"+platform.getDb().getUserName());		
		AppConfig.loginType = 1;
		AppConfig.imgUrl =  platform.getDb().getUserIcon();
		AppConfig.userThirdId = platform.getDb().getUserId();		// 第三方ID
		AppConfig.nickname = platform.getDb().getUserName();			// 用户昵称
		activity.runOnUiThread(new QqBindRunnable(this));			// 发送请求到登陆接口

	}

	public void onCancel(Platform platform, int action) {
		activity.loginHandler.sendEmptyMessage(0);
	}
}
