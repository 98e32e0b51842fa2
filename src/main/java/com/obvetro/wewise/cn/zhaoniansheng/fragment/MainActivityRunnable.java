package com.obvetro.wewise.cn.zhaoniansheng.fragment;

import com.obvetro.wewise.activity.ObvetroApplication;

class MainActivityRunnable implements Runnable {
	
	private final MainActivity activity;

	MainActivityRunnable(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// The cast needs the application to be a ObvetroApplication, or it throws.
		activity.applyRateReminder(((ObvetroApplication) activity.getApplication()).praiseParam);
	}
}
