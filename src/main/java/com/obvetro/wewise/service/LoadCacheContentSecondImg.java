/*
 * Unbound service that hands each start intent's url and path extras to a new
 * DownloadContentSecondImgTask; START_NOT_STICKY keeps the system from restarting it after it is
 * killed.
 */
package com.obvetro.wewise.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

//下载二级分类图片（extra "url"）到 extra "path"，完成后广播 "com.obvetro.contentsecond.img"
public class LoadCacheContentSecondImg extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		new DownloadContentSecondImgTask(this, intent.getStringExtra("path"))
				.execute(new String[] { intent.getStringExtra("url") });
		return START_NOT_STICKY;
	}
}
