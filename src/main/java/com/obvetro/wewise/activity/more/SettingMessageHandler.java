/*
 * Runs SettingActivity's UI reactions on the main thread for the integer codes sent by the login
 * listeners and bind tasks. Codes 0 and 1 report a bind result, 16 and 17 move a finished QQ or
 * Sina login on to its bind step, and 2 changes the root background.
 */
package com.obvetro.wewise.activity.more;

import android.os.Handler;
import android.os.Message;

import com.obvetro.wewise.R;
import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.widget.ToastUtil;

class SettingMessageHandler extends Handler {

	final SettingActivity activity;

	SettingMessageHandler(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// 消失进度条
		activity.hideProgress();

		switch (msg.what) {
		case 0: // bind failed
			ToastUtil.show(activity, "绑定失败");
			break;
		case 1: // bind succeeded
			AppConfig.prefs.edit().putBoolean("isLogin", true).commit();
			activity.refreshStatus();
			break;
		case 17: // Sina login completed
			activity.startSinaBind();
			break;
		case 16: // QQ login completed
			activity.startQqBind();
			break;
		case 2:
			activity.settingRoot.setBackgroundResource(R.drawable.phbeijing);
			break;
		default:
			break;
		}
	}

}
