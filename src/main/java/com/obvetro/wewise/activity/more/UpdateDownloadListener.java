/*
 * Reports the progress and result of the update download to UpdateAppActivity. Progress updates
 * the activity's progress dialog. Success closes the dialog and passes the downloaded file to
 * installApk, while failure closes it, logs the error code and message, and toasts.
 */
package com.obvetro.wewise.activity.more;

import android.util.Log;

import java.io.File;

import com.httpkit.core.exception.RequestError;
import com.httpkit.core.callback.RequestCallback;
import com.httpkit.core.callback.ResponseResult;
import com.obvetro.wewise.widget.ToastUtil;

class UpdateDownloadListener extends RequestCallback {

	final UpdateAppActivity activity;

	UpdateDownloadListener(UpdateAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onProgress(long totalSize, long currentSize, boolean networking) {
		// The percentage is current over total times 100, rounded; for example, 512 of 2048 bytes
		// gives 25.
		activity.progressDialog
				.setProgress((int) Math.round(currentSize * 1.0 / totalSize
						* 100));
	}

	@Override
	public void onSuccess(ResponseResult result) {
		if (activity.progressDialog != null && activity.progressDialog
				.isShowing()) {
			activity.progressDialog.dismiss();
		}
		// the downloaded apk file
		activity.installApk((File) result.data);
	}

	@Override
	public void onFailure(RequestError error, String msg) {
		activity.progressDialog.dismiss();

		Log.d("LOG", error.getCode() + "msg--" + msg);
		ToastUtil.show(activity, "下载失败");
	}
}
