package com.obvetro.wewise.activity.more;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.util.Logger;

import java.util.HashMap;

class QqBindListener implements PlatformActionListener {
	final MoreUserInfoActivity activity;

	QqBindListener(MoreUserInfoActivity activity){
		this.activity = activity;
	}
	
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		arg0.removeAccount();
		activity.loginHandler.sendEmptyMessage(0);
	}

	public void onComplete(Platform arg0, int arg1, HashMap arg2) {		
		Logger.logDebug(arg1 +" -----qqbind----"+arg0.getDb().getUserName());		
		AppConfig.loginType = 1;
		AppConfig.imgUrl =  arg0.getDb().getUserIcon();
		AppConfig.userThirdId = arg0.getDb().getUserId();		// 第三方ID
		AppConfig.nickname = arg0.getDb().getUserName();			// 用户昵称
		activity.runOnUiThread(new QqBindRunnable(this));			// 发送请求到登陆接口

	}

	public void onCancel(Platform arg0, int arg1) {
		activity.loginHandler.sendEmptyMessage(0);
	}
}
