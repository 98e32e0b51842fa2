/*
 * Unbound service that passes each start intent's url and path extras to a new
 * DownloadDetailImageTask; returning START_NOT_STICKY means the system does not restart it once
 * killed.
 */
package com.obvetro.wewise.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

//下载内容详情背景图（extra "url"）到 extra "path"，完成后广播 "com.obvetro.updatedetail"
public class LoadImageDetailContentBackground extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		new DownloadDetailImageTask(this, intent.getStringExtra("path"))
				.execute(new String[] { intent.getStringExtra("url") });
		return START_NOT_STICKY;
	}
}
