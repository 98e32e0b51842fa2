/*
 * Downloads one secondary image over HTTP in the background to a caller-given path, leaving the
 * stream copy to CacheUtil.writeStreamToFile and returning its result. On true, handleResult
 * broadcasts "com.obvetro.contentsecond.img" and stops the owning LoadCacheContentSecondImg
 * service; on false it only logs and leaves the service running.
 */
package com.obvetro.wewise.service;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.obvetro.wewise.network.HttpHelper;
import com.obvetro.wewise.util.CacheUtil;

import java.io.File;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

class DownloadContentSecondImgTask extends AsyncTask {
	final LoadCacheContentSecondImg owner;
	private final String filePath;

	DownloadContentSecondImgTask(LoadCacheContentSecondImg loadCacheContentSecondImg, String filePath) {
		super();
		this.owner = loadCacheContentSecondImg;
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
		HttpResponse response = null;
		try {
			response = HttpHelper.getClient().execute(new HttpGet(params[0]));
			// A null entity returns false, and any exception from the request or the copy is
			// logged and also returns false.
			if (response.getEntity() != null) {
				return CacheUtil.writeStreamToFile(response.getEntity().getContent(),
						new File(filePath));
			}
		} catch (Exception e) {
			Log.i("LOG", "从服务器下载图片失败 确定网络连接已开");
			return false;
		}
		return false;
	}

	protected void handleResult(Boolean bool) {
		if (!bool) {
			Log.d("LOG", "下载二级图片失败 确定服务器开了");
		} else {
			owner.sendBroadcast(new Intent("com.obvetro.contentsecond.img"));
			owner.stopSelf();
			// Reached only on success, after the broadcast and stopSelf.
			super.onPostExecute(bool);
		}
	}
}
