/*
 * Reports an advert APK download through toasts and, on success, registers GetBroadcast for the
 * advert's package name and title, then starts installing the downloaded file. onSuccess expects
 * result.data to be a File.
 */
package com.obvetro.wewise.adapter.fatx;

import com.obvetro.wewise.config.AdvertInfo;
import com.obvetro.wewise.util.MyApplication;
import com.obvetro.wewise.widget.ToastUtil;
import com.obvetro.wewise.xg.receiver.GetBroadcast;

import java.io.File;

class DownloadCallback extends com.httpkit.core.callback.RequestCallback {
	final FatxListAdapter adapter;
	private final AdvertInfo advert;

	DownloadCallback(FatxListAdapter adapter, AdvertInfo advert) {
		this.adapter = adapter;
		this.advert = advert;
	}

	@Override
	public void onStart() {
		ToastUtil.show(adapter.hostActivity, "开始下载……");
	}

	@Override
	public void onProgress(long bytesWritten, long totalSize, boolean isDone) {
	}

	/**
	 * 服务请求成功
	 */
	@Override
	public void onSuccess(com.httpkit.core.callback.ResponseResult result) {

		ToastUtil.show(adapter.hostActivity, "下载完成");
		// With null data the "done" toast still shows, but nothing is registered or installed.
		if (result.data != null) {

			GetBroadcast.register(adapter.hostActivity,
					advert.getPackName(), advert.getTitle());
			MyApplication.installApk(adapter.hostActivity,
					((File) result.data).getPath()); // 安装该apk文件
		}
	}

	@Override
	public void onFailure(com.httpkit.core.exception.RequestError error, String msg) {
		ToastUtil.show(adapter.hostActivity, "下载失败\n" + msg);
	}
}
