/*
 * Fires on the Timer thread every second and posts message 0 to LoadingService's handler only
 * while status is 0, so the notification progress refreshes only during downloading.
 */
package com.obvetro.wewise.service;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {
	final DownloadThread task;

	ProgressTimerTask(DownloadThread dl){
		super();
		this.task=dl;
	}
	
	@Override
	public void run() {

		/*
		 * 每秒执行一次
		 */
		synchronized ("lockState") {
			if (task.service.status == 0) {
				task.service.handler.sendEmptyMessage(task.service.status);
			}
		}

	}
}
