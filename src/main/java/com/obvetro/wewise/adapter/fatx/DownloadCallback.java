package com.obvetro.wewise.adapter.fatx;

import com.obvetro.wewise.common.AdvertInfo;
import com.obvetro.wewise.util.MyApplication;
import com.obvetro.wewise.widget.ToastUtil;
import com.obvetro.wewise.xg.receiver.GetBroadcast;

import java.io.File;

class DownloadCallback extends com.a.a.c.b {
	final FatxListAdapter adapter;
	private final AdvertInfo advert;

	DownloadCallback(FatxListAdapter adapter, AdvertInfo advert) {
		this.adapter = adapter;
		this.advert = advert;
	}

	@Override
	public void a() {
		ToastUtil.show(((FatxListAdapter) adapter).activity3, "开始下载……");
	}

	@Override
	public void a(long bytesWritten, long totalSize, boolean isDone) {
	}

	/**
	 * 服务请求成功
	 */
	@Override
	public void a(com.a.a.c.c result) {

		ToastUtil.show(((FatxListAdapter) adapter).activity3, "下载完成");
		if (result.a != null) {

			GetBroadcast.register(((FatxListAdapter) adapter).activity3,
					advert.getPackageName(), advert.getName());
			MyApplication.installApk(((FatxListAdapter) adapter).activity3,
					((File) result.a).getPath()); // 安装该apk文件
		}
	}

	@Override
	public void a(com.a.a.b.b error, String msg) {
		ToastUtil.show(((FatxListAdapter) adapter).activity3, "下载失败\n" + msg);
	}
}
