/*
 * Unbound service that starts one DownloadContentImgTask per start intent, passing only its url
 * extra; START_NOT_STICKY keeps the system from restarting it after a kill.
 */
package com.obvetro.wewise.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

//下载内容图片（extra "url"）到 img 目录，完成后广播 "com.obvetro"
public class LoadContentImgService extends Service {
	String fileName;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		new DownloadContentImgTask(this).execute(new String[] { intent.getStringExtra("url") });
		return START_NOT_STICKY;
	}
}
