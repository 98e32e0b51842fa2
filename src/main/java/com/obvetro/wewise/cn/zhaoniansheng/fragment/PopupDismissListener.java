/*
 * Set on the menu's PopupWindow by showAddPopup; on every dismissal it sets the activity's
 * background alpha back to 1 from the 0.5 applied when the menu opened.
 */
package com.obvetro.wewise.cn.zhaoniansheng.fragment;

import android.widget.PopupWindow;

import com.obvetro.wewise.util.MyApplication;

// 菜单关闭时恢复屏幕透明度
class PopupDismissListener implements PopupWindow.OnDismissListener {
	final MainActivity activity;

	PopupDismissListener(MainActivity mainActivity) {
		activity = mainActivity;
	}
	@Override
	public void onDismiss() {
		MyApplication
				.setBackgroundAlpha(activity, 1);
	}
}
