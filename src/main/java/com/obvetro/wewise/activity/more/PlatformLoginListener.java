package com.obvetro.wewise.activity.more;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.util.Logger;

import java.util.HashMap;

class PlatformLoginListener implements
		PlatformActionListener {
	final MoreUserInfoActivity activity;

	PlatformLoginListener(MoreUserInfoActivity activity) {
		this.activity = activity;
	}

	public void onError(Platform arg0, int arg1, Throwable arg2) {
		arg0.removeAccount();
		activity.loginHandler.sendEmptyMessage(0);
	}

	public void onComplete(Platform arg0, int arg1, HashMap arg2) {
		AppConfig.loginType = 0;
		AppConfig.imgUrl = arg0.getDb().getUserIcon();
		AppConfig.nickname = arg0.getDb().getUserName();			// 用户昵称
		AppConfig.userThirdId = arg0.getDb().getUserId();		// 第三方id
		Logger.logInfo("sharesdk"+"---arg2---"+AppConfig.imgUrl);
		
		activity.runOnUiThread( new PlatformLoginRunnable(this));

	}

	public void onCancel(Platform arg0, int arg1) {
		activity.loginHandler.sendEmptyMessage(0);
	}

}
