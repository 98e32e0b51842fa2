/*
 * Downloads one APK for LoadingService on its own thread and reports the result back to it. The
 * params map supplies "packName", "url" and "appName", and the file is written to external storage
 * as packName + ".apk". While copying, the thread adds to the service's shared totalSize and
 * downloadedSize under "lockFileSizes". The first chunk written starts the service's once-a-second
 * ProgressTimerTask if no timer exists yet. After the streams close, the thread calls
 * onDownloadFinished or onDownloadFailed, depending on whether the file length equals the
 * Content-Length.
 */
package com.obvetro.wewise.service;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.Timer;

class DownloadThread extends Thread {
	final LoadingService service;
	private final Map params;

	DownloadThread(LoadingService loadingService, Map paramsMap) {
		super();
		this.service = loadingService;
		this.params = paramsMap;
	}

	@Override
	public void run() {
		// Counts the bytes of this file written so far; onDownloadFailed subtracts it from the
		// shared counter.
		long downLoadSingleFileSize = 0;
		long fileSingleSize = 0;
		String downloadingPackName = (String) params.get("packName");
		String downloadUrl = (String) params.get("url");
		String downloadingAppName = (String) params.get("appName");
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			URL url = new URL(downloadUrl);
			URLConnection conn = url.openConnection();
			// 不让服务器压缩，使 getContentLength() 得到文件的实际大小
			conn.setRequestProperty("Accept-Encoding", "identity");
			conn.connect();
			is = conn.getInputStream();
			// This is -1 when the server sends no length; that can never equal file.length()
			// below, so such a download is reported as failed.
			fileSingleSize = conn.getContentLength();
			// String literals are interned in Java, so every block locking on the same literal in
			// this package shares one monitor.
			synchronized ("lockState") {
				// Status 0 means downloading; ProgressTimerTask posts progress only while status
				// is 0.
				service.status = 0;
			}
			synchronized ("lockFileSizes") {
				service.totalSize += fileSingleSize;
			}
			fos = new FileOutputStream(
					Environment.getExternalStorageDirectory() + "/"
							+ downloadingPackName + ".apk");

			int len;
			byte[] bytes = new byte[1024];
			while ((len = is.read(bytes)) != -1) {
				fos.write(bytes, 0, len);
				// The null check runs under "lockTimer", so concurrent threads create only one
				// Timer; its task fires at once and then every 1000 ms.
				synchronized ("lockTimer") {
					if (service.timer == null) {
						service.timer = new Timer();
						service.timerTask = new ProgressTimerTask(DownloadThread.this);
						service.timer.schedule(service.timerTask, 0, 1000);
					}
				}
				synchronized ("lockFileSizes") {
					service.downloadedSize += len;
					downLoadSingleFileSize += len;
				}
			}
			// 这一在这就可能已经下载完成了,但是需要进一步判断
		} catch (Exception e) {
			String errorMsg = e.getMessage();
			// The return skips the completion check below; the finally block still closes both
			// streams first.
			service.onDownloadFailed(downLoadSingleFileSize, fileSingleSize, downloadingPackName, downloadingAppName, errorMsg);
			return;
		} finally {
			try {
				if (fos != null)
					fos.close();
				if (is != null)
					is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		File file = new File(Environment
				.getExternalStorageDirectory()
				+ "/"
				+ downloadingPackName + ".apk");
		// 文件大小与 Content-Length 一致才算下载完成
		if (fileSingleSize == file.length()) {
			service.onDownloadFinished(downloadingPackName, downloadingAppName, file);
		} else {
			// For example, a Content-Length of 5,000,000 with a stream that ends after 3,000,000
			// bytes without an exception leaves a short file, which is reported as "破损文件".
			service.onDownloadFailed(downLoadSingleFileSize, fileSingleSize, downloadingPackName, downloadingAppName, "破损文件");
		}

	}
}
