/*
 * Downloads the detail image for LoadImageDetailContentBackground to a fixed file path on a
 * background thread, then notifies and stops that service. download gives true for a completed
 * copy, false on an exception and null when the response has no entity. handleResult broadcasts
 * "com.obvetro.updatedetail" only for true, but stops the service in all three cases.
 */
package com.obvetro.wewise.service;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.obvetro.wewise.network.HttpHelper;

import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

class DownloadDetailImageTask extends AsyncTask {
	final LoadImageDetailContentBackground owner;
	private final String filePath;

	DownloadDetailImageTask(LoadImageDetailContentBackground loadImageDetailContentBackground, String filePath) {
		super();
		this.owner = loadImageDetailContentBackground;
		this.filePath = filePath;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return download((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult((Boolean) result);
	}

	protected Boolean download(String... params) {
		HttpResponse resp = null;
		InputStream img = null;
		FileOutputStream fos = null;
		try {
			resp = HttpHelper.getClient().execute(
					new HttpGet(params[0]));
			if (resp.getEntity() != null) {
				img = resp.getEntity().getContent();
				// Opening the stream replaces any existing file at filePath.
				fos = new FileOutputStream(filePath);
				byte[] by = new byte[1024];
				int len = 0;
				while ((len = img.read(by)) != -1) {
					fos.write(by, 0, len);
				}
				fos.flush();
				fos.close();
				img.close();
				return true;
			}
		} catch (Exception e) {
			Log.i("LOG", "从服务器下载图片失败 确定网络连接已开");
			return false;
		} finally {
			org.apache.commons.io.IOUtils.closeQuietly(fos);
			org.apache.commons.io.IOUtils.closeQuietly(img);
		}
		// Null rather than false marks a response without an entity; handleResult compares with
		// Boolean.TRUE.equals, so the null is never unboxed.
		return null;
	}

	protected void handleResult(Boolean result) {
		// 响应没有内容时结果为 null
		if (Boolean.TRUE.equals(result)) {
			owner.sendBroadcast(new Intent("com.obvetro.updatedetail"));
		}
		// Runs for every outcome, so a failed download does not leave the service running.
		owner.stopSelf();
	}
}
