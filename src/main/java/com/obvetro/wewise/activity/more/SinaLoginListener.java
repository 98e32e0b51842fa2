/*
 * Receives the outcome of a Sina platform authorization for SettingActivity. On completion it
 * copies the platform's name, icon and user id into AppConfig and sends message 17 so the handler
 * starts the Sina bind. Errors and cancels send message 0.
 */
package com.obvetro.wewise.activity.more;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

import com.obvetro.wewise.config.AppConfig;

class SinaLoginListener implements PlatformActionListener {
	
	final SettingActivity activity;
	
	SinaLoginListener(SettingActivity activity) {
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

		AppConfig.nickname = platform.getDb().getUserName();
		AppConfig.imgUrl = platform.getDb().getUserIcon();
		// 0 marks a Sina login
		AppConfig.loginType = 0;
		// All profile fields are in AppConfig before message 17 is sent, because SinaBindTask
		// reads them from there.
		AppConfig.userThirdId = platform.getDb().getUserId();

		activity.handler.sendEmptyMessage(17);
	}

	@Override
	public void onCancel(Platform platform, int action) {
		activity.handler.sendEmptyMessage(0);
	}

}
