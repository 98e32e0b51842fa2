/*
 * Creates a fresh loading dialog, stores it in the activity's loadingDialog so
 * dismissLoadingDialog can close it, and shows it; loadRecentRead runs it through runOnUiThread.
 */
package com.obvetro.wewise.cn.zhaoniansheng.fragment;

import com.obvetro.wewise.widget.LoadingDialog;

class ShowLoadingRunnable implements Runnable {
	final MainActivity activity;

	ShowLoadingRunnable(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public void run() {
		activity.loadingDialog = LoadingDialog
				.createLoadingDialog(activity);
		activity.loadingDialog.setLoadingMessage("正在加载……");
		activity.loadingDialog.show();
	}
}
