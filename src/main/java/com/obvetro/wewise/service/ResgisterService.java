/*
 * The service acts only when the network is available; otherwise it does nothing and keeps
 * running. START_NOT_STICKY tells the system not to restart it after it is killed. The device
 * check reads the "obvetro_wewise" preferences, while userId is read from AppConfig.prefs.
 */
package com.obvetro.wewise.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.util.MyApplication;

//尚无 deviceId 时注册设备，已有则读取 userId 并停止自身
public class ResgisterService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (MyApplication.isNetworkAvailable(ResgisterService.this)) {
			SharedPreferences prefs = getSharedPreferences("obvetro_wewise", MODE_PRIVATE);
			if (prefs.getString("deviceId", null) == null) {
				// The service is not stopped on this branch.
				MyApplication.registerDevice(ResgisterService.this);
			} else {
				// userId defaults to 1 when none is stored.
				AppConfig.userId = AppConfig.prefs.getInt("userId", 1);
				ResgisterService.this
						.stopSelf();
			}
		}
		return START_NOT_STICKY;
	}

}
