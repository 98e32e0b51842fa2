/*
 * Handles the activity's internal messages on the main thread: 0 shows a binding-failure toast, 17
 * opens the popup menu, and 18 opens the fatx screen, or the user-info screen when no nickname is
 * set.
 */
package com.obvetro.wewise.cn.zhaoniansheng.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.obvetro.wewise.R;
import com.obvetro.wewise.activity.fatx.UserFatxLastActivity;
import com.obvetro.wewise.activity.more.MoreUserInfoActivity;
import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.widget.ToastUtil;

class MainHandler extends Handler {
	final MainActivity activity;
	MainHandler(MainActivity mainActivity) {
		activity = mainActivity;
	}
	@Override
	public void handleMessage(Message msg) {
		// 取消dialog显示
		activity.dismissLoadingDialog();
		// Every message first closes any loading dialog, even codes with no case here; case 0
		// repeats the call, which then does nothing.
		switch (msg.what) {
		case 0:
			ToastUtil.showToast(activity,"绑定失败");
			activity.dismissLoadingDialog();
			break;
		case 18:
			if(AppConfig.nickname == null ||"".equals(AppConfig.nickname)){
				ToastUtil.showToast(activity, "亲……先添加昵称吧");
				activity.intent = new Intent(activity,MoreUserInfoActivity.class);
				activity.intent.putExtra("title", "个人信息");
				activity.startActivity(activity.intent);
			}else{
			activity.intent = new Intent(activity,UserFatxLastActivity.class);
			activity.intent.putExtra("title", activity.getString(R.string.add_fatx));
			activity.startActivity(activity.intent);
			}
			break;
		case 17:
			// Uses the static screenWidth recorded in onCreate.
			activity.showAddPopup(MainActivity.screenWidth);
			break;
		}
	}
}
