/*
 * Calls the user-info activity's startSinaLogin; PlatformLoginListener posts this to the UI thread
 * after it has stored the platform user data.
 */
package com.obvetro.wewise.activity.more;

class PlatformLoginRunnable implements Runnable{
	private final PlatformLoginListener listener;

	PlatformLoginRunnable(PlatformLoginListener listener) {
		this.listener = listener;
	}

	public void run() {
		listener.activity.startSinaLogin();										// 请求新浪一键登陆接口
	}
}
