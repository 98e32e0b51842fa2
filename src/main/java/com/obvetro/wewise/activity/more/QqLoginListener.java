/*
 * Receives the outcome of a QQ platform authorization for SettingActivity. On completion it copies
 * the platform's icon, name and user id into AppConfig and sends message 16, which starts the bind
 * step. Errors and cancels send message 0.
 */
package com.obvetro.wewise.activity.more;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

import com.obvetro.wewise.config.AppConfig;

class QqLoginListener implements PlatformActionListener {

	final SettingActivity activity;

	QqLoginListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(Platform platform, int action, Throwable error) {
		activity.handler.sendEmptyMessage(0);
		platform.removeAccount();
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onComplete(Platform platform, int action, HashMap res) {

		// 1 marks a QQ login
		AppConfig.loginType = 1;
		// These fields must be set before message 16 is sent, because QqBindTask reads them from
		// AppConfig.
		AppConfig.imgUrl=platform.getDb().getUserIcon();
		AppConfig.nickname=platform.getDb().getUserName();
		AppConfig.userThirdId=platform.getDb().getUserId();
		
		activity.handler.sendEmptyMessage(16);
	}

	@Override
	public void onCancel(Platform platform, int action) {
		activity.handler.sendEmptyMessage(0);
	}

}
