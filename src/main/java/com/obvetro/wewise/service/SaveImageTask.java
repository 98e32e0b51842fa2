/*
 * Copies the image at the given URL to service.path on a background thread for
 * UserImgCacheService. On success the copy step itself broadcasts service.action and stops the
 * service from the worker thread; afterwards handleResult, on the main thread, only logs. A null
 * stream from HttpHelper.openStream or any exception gives false and leaves the service running.
 */
package com.obvetro.wewise.service;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.obvetro.wewise.network.HttpHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

class SaveImageTask extends AsyncTask {
	final UserImgCacheService service;
	SaveImageTask(UserImgCacheService userImgCacheService){
		super();
		this.service=userImgCacheService;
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
		InputStream openStream = null;
		FileOutputStream fos = null;
		try {
			openStream = HttpHelper.openStream(params[0]);
			if (openStream == null) {
				return false;
			}
			// Overwrites any existing file at the service's path.
			fos = new FileOutputStream(new File(service.path));
			byte buffer[] = new byte[1024];
			int bytes;
			while ((bytes = openStream.read(buffer)) != -1) {
				fos.write(buffer, 0, bytes);
			}
			fos.flush();
			fos.close();
			openStream.close();
			service.sendBroadcast(new Intent(service.action));
			service.stopSelf();
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			org.apache.commons.io.IOUtils.closeQuietly(fos);
			org.apache.commons.io.IOUtils.closeQuietly(openStream);
		}
	}

	protected void handleResult(Boolean result) {
		// download returns only true or false, so this unboxing always has a value.
		if (result == false) {
			Log.d("LOG", "存取图片失败");
		} else {
			super.onPostExecute(result);
			Log.d("LOG", "保存图片成功");
		}
	}
}
