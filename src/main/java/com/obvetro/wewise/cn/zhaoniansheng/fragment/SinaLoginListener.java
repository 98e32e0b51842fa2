/*
 * Receives Sina Weibo authorization results and reports them to the activity's MainHandler.
 * Success sets loginType to 0, stores the platform's user icon and calls HttpHelper.login; errors
 * and cancels post 0.
 */
package com.obvetro.wewise.cn.zhaoniansheng.fragment;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.network.HttpHelper;

import java.util.HashMap;

class SinaLoginListener implements PlatformActionListener {
	final MainActivity activity;

	SinaLoginListener(MainActivity mainActivity) {
		activity = mainActivity;
	}
	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		activity.messageHandler.sendEmptyMessage(0);
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
		AppConfig.loginType = 0;
		AppConfig.imgUrl = platform.getDb().getUserIcon();
		String userInfo = HttpHelper
				.login("http://203.0.113.10:8080/wewise-service/api/UserAccount_addUserAccount.do");
		// A non-null reply queues 17, then 0, then the final 0, so the handler opens the menu
		// before handling the two 0 messages; a null reply sends only the final 0.
		if (userInfo != null) {
			activity.messageHandler.sendEmptyMessage(17);
			activity.messageHandler.sendEmptyMessage(0);
		}
		activity.messageHandler.sendEmptyMessage(0);
	}

	@Override
	public void onCancel(Platform platform, int action) {
		activity.messageHandler.sendEmptyMessage(0);
	}
}
