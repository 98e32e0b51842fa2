/*
 * Runs APK downloads requested from ApplicationRecommendActivity: it registers itself as that
 * activity's result callback, and each onResult map starts a DownloadThread. Its static state is
 * shared with the download threads, the progress timer and LoadingHandler. downloads holds the
 * request maps, totalSize and downloadedSize sum bytes over the active files, and the notification
 * fields back the progress view. status is 0 while downloading, 1 once the last item finishes and
 * 2 once the last item fails. Threads report through onDownloadFinished and onDownloadFailed,
 * which remove the item and post the status to the handler when the list is empty.
 */
package com.obvetro.wewise.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import com.obvetro.wewise.R;
import com.obvetro.wewise.activity.more.ApplicationRecommendActivity;
import com.obvetro.wewise.util.MyApplication;
import com.obvetro.wewise.xg.receiver.GetBroadcast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class LoadingService extends Service implements ApplicationRecommendActivity.MapCallback {
	/**
	 * Bound to the looper of the thread that constructs the service, so handleMessage runs there
	 * rather than on download threads.
	 */
	Handler handler = new LoadingHandler(this);
	static NotificationManager notificationManager = null;
	static Notification notification;
	/**
	 * LoadingHandler resets both counters to 0 when a batch ends.
	 */
	static int totalSize = 0;
	static int downloadedSize = 0;
	static List downloads;
	static Timer timer;
	static TimerTask timerTask;
	/**
	 * Stays at -1 until the first download request.
	 */
	public static int status = -1;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Without an activity instance, no callback is registered by this start.
		if (ApplicationRecommendActivity.instance != null) {
			ApplicationRecommendActivity.instance.setResultCallback(this);
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {

	}

	@Override
	public void onResult(Map param) {
		// Marks the first request since the class was loaded; the list stays non-null even when
		// emptied, so later requests take the else branch.
		if (downloads == null) {// 处理第一次点击下载的情况
			downloads = new ArrayList();
			downloads.add(param);
			status = 0;
			showNotification();
			startDownloadThread(param);

		} else {// LoadingService的downloads不为空，说明LoadingService被开启过，有可能此时又正在下载（status=0），也有可能status=1，而且也有可能通知图标还显示着

			synchronized ("lockNoti") {
				if (notificationManager == null) {//通知图标曾被清空，需要重新开启
					showNotification();
				}
			}
			// Items match by "packName", so a repeated request for the same package is not added
			// twice but still starts another DownloadThread below.
			boolean exist = false;//默认downloads里不存在当前下载项，待检查，适用于多项下载
			synchronized ("lockList") {
				for (int i = 0; i < downloads.size(); i++) {
					if (((String) ((Map) downloads.get(i))
							.get("packName")).equals(param.get("packName"))) {
						exist = true;
						break;
					}
				}
				if (!exist) {
					downloads.add(param);
				}
			}

			//此时不管status处于0/1，都期望置0，开始新任务
			synchronized ("lockState") {
				status = 0;
			}
			startDownloadThread(param);

		}
	}

	/**
	 * Also called from LoadingHandler; replaces the static manager and notification and posts
	 * notification id 0, the same id the handler updates and cancels.
	 */
	final void showNotification() {
		Intent intent = new Intent(LoadingService.this,
				ApplicationRecommendActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(
				LoadingService.this, 0, intent,
				32);
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.icon = R.drawable.logonew;
		notification.tickerText = "开始下载";
		notification.contentView = new RemoteViews(getPackageName(),
				R.layout.noti_content_view);
		notification.contentIntent = contentIntent;
		notificationManager.notify(0, notification);
	}

	private void startDownloadThread(Map param) {
		new DownloadThread(LoadingService.this, param).start();
	}

	final void onDownloadFinished(String downloadedPackName, String downloadedAppName, File file) {
		GetBroadcast.register(getApplicationContext(), downloadedPackName, downloadedAppName);
		// Renames the file to appName[packName].apk, e.g. "Foo" and "com.x" give "Foo[com.x].apk";
		// the install path below is built the same way, so the two must stay in step.
		file.renameTo(new File(Environment
				.getExternalStorageDirectory()
				+ "/"
				+ downloadedAppName
				+ "["
				+ downloadedPackName
				+ "].apk"));
		MyApplication
				.installApk(getApplicationContext(), Environment
						.getExternalStorageDirectory()
						+ "/"
						+ downloadedAppName
						+ "["
						+ downloadedPackName + "].apk");
		boolean exist = true;// 默认列表中仍有下载项
		synchronized ("lockList") {
			int position = -1;
			for (int i = 0; i < downloads.size(); i++) {
				if (downloadedPackName.equals(((Map)downloads
						.get(i)).get("packName"))) {
					position = i;
					break;
				}
			}
			// Position -1 means the item is no longer listed, so nothing is removed.
			if (position != -1) {
				downloads.remove(position);
			}
			if (downloads.isEmpty()) {// downloads为空就说明当前下载已完成且没有其它下载项了
				exist = false;
			}
		}
		// Status 1 is posted only when no items remain; until then the timer keeps reporting
		// progress for the others.
		if (!exist) {
			synchronized ("lockState") {
				status = 1;
				handler.sendEmptyMessage(status);
			}
		}
	}

	final void onDownloadFailed(long downLoadSingleFileSize, long fileSingleSize,String downloadingPackName, String downloadingAppName, String errorMsg) {
		// Code 3 is posted for every failed item, so the user gets a toast even while other
		// downloads continue.
		Message msg2 = handler.obtainMessage();
		Map failed = new HashMap();
		failed.put("appName", downloadingAppName);
		failed.put("errorMsg", errorMsg);
		msg2.obj = failed;
		msg2.what = 3;
		handler.sendMessage(msg2);
		synchronized ("lockFileSizes") {
			// Removes this file's share so the percentage for the remaining downloads stays right,
			// e.g. a total of 10,000 minus a failed 4,000-byte file leaves 6,000; a failure before
			// the length was read passes 0 for both.
			downloadedSize = (int) (downloadedSize - downLoadSingleFileSize);
			totalSize = (int) (totalSize - fileSingleSize);// 怎么保证totalSize不出现负数的情况
		}
		boolean exist = true;// 默认列表中仍有下载项
		synchronized ("lockList") {
			int position = -1;
			for (int i = 0; i < downloads.size(); i++) {
				if (downloadingPackName.equals(((Map)downloads
						.get(i)).get("packName"))) {
					position = i;
					break;
				}
			}
			if (position != -1) {
				downloads.remove(position);
			}
			if (downloads.isEmpty()) {// downloads为空就说明没有其它下载项了
				exist = false;
			}
		}
		// Status 2 on an empty list triggers the same cleanup as status 1.
		if (!exist) {
			synchronized ("lockState") {
				status = 2;
				handler.sendEmptyMessage(status);
			}
		}
	}
}
