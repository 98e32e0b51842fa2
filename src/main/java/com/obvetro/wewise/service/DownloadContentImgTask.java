/*
 * Downloads one image over HTTP on a background thread into the application's image directory,
 * then signals its owning LoadContentImgService. download runs in doInBackground, stores a file
 * name on the service and returns true only when the response has an entity and the copy
 * completes. onPostExecute passes that flag to handleResult, which on success broadcasts the
 * "com.obvetro" action and stops the service. The service must stay alive until the task ends,
 * because both steps write to it or call it.
 */
package com.obvetro.wewise.service;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.obvetro.wewise.network.HttpHelper;
import com.obvetro.wewise.util.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

class DownloadContentImgTask extends AsyncTask {
	final LoadContentImgService service;
   
	DownloadContentImgTask(LoadContentImgService loadContentImgService){
		super();
		this.service=loadContentImgService;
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
		service.fileName=params[0].split("/")[params[0].split("/").length-1];
		HttpResponse resp = null;
		File file=null;
		FileOutputStream fos = null;
		InputStream img = null;
		try {
			resp = HttpHelper.getClient().execute(
					new HttpGet(params[0]));
			// A response with no entity falls through to the final return false.
			if (resp.getEntity() != null) {
				img = resp.getEntity().getContent();
				byte[] by = new byte[1024];
				int len = 0;
				 file = new File(MyApplication.getImageDir(service), service.fileName);
				 
				fos = new FileOutputStream(file);
				// Copies in 1024-byte chunks until read returns -1 at the end of the stream.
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
			// These quiet closes cover the exception path; on success they run on streams that are
			// already closed and ignore any error.
			org.apache.commons.io.IOUtils.closeQuietly(fos);
			org.apache.commons.io.IOUtils.closeQuietly(img);
		}

		return false;
	}

	protected void handleResult(Boolean result) {
		super.onPostExecute(result);
		// A failure only logs, so the service keeps running.
		if (!result) {
			Log.i("LOG", "下载图片失败");
		} else {
			Intent intent=new Intent("com.obvetro");
			service.sendBroadcast(intent);
			service.stopSelf();
		}
	}

}
