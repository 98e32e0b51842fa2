/*
 * Reads the "url", "path" and "action" extras and starts a SaveImageTask that saves the image at
 * url to path and broadcasts action when done. The task reads path and action back from these
 * fields.
 */
package com.obvetro.wewise.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class UserImgCacheService extends Service {
	private String url;
	String path;
	String action;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		url = intent.getStringExtra("url");
		path = intent.getStringExtra("path");
		action = intent.getStringExtra("action");
		// Each start overwrites the fields, so a task still running from an earlier start reads
		// the newer path and action.
		new SaveImageTask(UserImgCacheService.this).execute(new String[] { url });
		return START_NOT_STICKY;
	}
}
