/*
 * Calls the user-info activity's startQqLogin; QqBindListener posts it to the UI thread.
 */
package com.obvetro.wewise.activity.more;

class QqBindRunnable implements Runnable{
	private final QqBindListener listener;

	QqBindRunnable(QqBindListener listener) {
		this.listener = listener;
	}

	public void run() {
		listener.activity.startQqLogin();
	}
}
