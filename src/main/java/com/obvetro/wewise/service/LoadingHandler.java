/*
 * Runs on the thread that owns LoadingService's handler and turns message codes into notification
 * and cleanup work. Code 0, posted by ProgressTimerTask each second, rebuilds the notification
 * text from the app names in downloads and the percentage from the shared byte counters. Codes 1
 * and 2 are posted when the download list becomes empty after a finish or a failure; they reset
 * the counters, cancel the notification and timer, and stop the service. Code 3 shows a toast with
 * a failed app's name and error.
 */
package com.obvetro.wewise.service;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.obvetro.wewise.R;

import java.util.Map;

class LoadingHandler extends Handler {
	final LoadingService service;
   
	LoadingHandler(LoadingService loadingService){
		super();
		this.service=loadingService;
	}
   
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		int downloadFileSize, fileSize, result;
		switch (msg.what) {
		case 0://进度条数据刷新
			Log.i("ofelia", "DOWNLOADING");
			// Joins the names with commas and no trailing comma, e.g. ["A","B","C"] gives "A,B,C"
			// and one item gives "A".
			StringBuffer appnames = new StringBuffer();
			synchronized ("lockList") {
				for (int i = 0; i < service.downloads.size(); i++) {
					if (service.downloads.size() > 1 && i != service.downloads.size() - 1) {
						appnames.append((String) ((Map) service.downloads
								.get(i))
								.get("appName")
								+ ",");
					} else {
						appnames.append((String) ((Map) service.downloads
								.get(i))
								.get("appName"));
					}
				}
			}
			synchronized ("lockFileSizes") {
				// Computed in float and truncated, e.g. 2,500 of 10,000 bytes gives 25; with both
				// counters 0 the division is NaN, which casts to 0.
				result = (int) (service.downloadedSize * 1.0f / service.totalSize * 100);
				downloadFileSize = service.downloadedSize;
				fileSize = service.totalSize;
			}
			synchronized ("lockNoti") {
				// Recreates the notification after a finished or failed batch has cleared it.
				if (service.notificationManager == null) {
					service.showNotification();
				}
				if (service.notification.contentView != null) {
					Log.i("ofelia", "downLoadFileSize,fileSize,result:" + downloadFileSize + "," + fileSize + "," + result);
					service.notification.contentView.setTextViewText(R.id.tv_downloadedAppName, appnames);
					service.notification.contentView.setTextViewText(R.id.tv_downloadProcess, result + "%");
					// The progress bar takes raw byte counts as its maximum and progress, not the
					// percentage.
					service.notification.contentView.setProgressBar(R.id.pb_progress, fileSize, downloadFileSize, false);
					service.notificationManager.notify(0, service.notification);
				}
			}
			break;
		case 1://下载完成
			// Cases 1 and 2 do the same cleanup; they differ only in which service callback posted
			// them.
			synchronized ("lockFileSizes") {
				service.downloadedSize = 0;
				service.totalSize = 0;
			}
			synchronized ("lockNoti") {
				if (service.notificationManager != null) {
					// Setting the manager to null is what makes onResult and case 0 call
					// showNotification again for the next download.
					service.notificationManager.cancel(0);
					service.notificationManager = null;
					service.notification = null;
				}
			}
			synchronized ("lockTimer") {
				if (service.timer != null) {
					// Clearing the timer lets the next DownloadThread start a new
					// ProgressTimerTask.
					service.timer.cancel();
					service.timer = null;
					service.timerTask = null;
				}
			}
			service.stopSelf();
			break;
		case 2://下载失败
			synchronized ("lockFileSizes") {
				service.downloadedSize = 0;
				service.totalSize = 0;
			}
			synchronized ("lockNoti") {
				if (service.notificationManager != null) {
					service.notificationManager.cancel(0);
					service.notificationManager = null;
					service.notification = null;
				}
			}
			synchronized ("lockTimer") {
				if (service.timer != null) {
					service.timer.cancel();
					service.timer = null;
					service.timerTask = null;
				}
			}
			service.stopSelf();
			break;
		case 3:
			// msg.obj is the map built in onDownloadFailed, with "appName" and "errorMsg" keys.
			Map errorMsgs = (Map) msg.obj;
			String appName = (String) errorMsgs
					.get("appName");
			String errorMsg = (String) errorMsgs
					.get("errorMsg");
			Toast.makeText(
					service.getApplicationContext(),
					appName + "下载失败：" + errorMsg,
					Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
