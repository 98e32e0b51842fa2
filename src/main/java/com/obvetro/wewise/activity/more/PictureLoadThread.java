/*
 * Downloads the activity's image URL on a background thread and then posts a BitmapDecodeRunnable
 * with the bytes to the UI thread. The download and decode therefore run in order on two threads.
 */
package com.obvetro.wewise.activity.more;

import android.content.res.Resources;

class PictureLoadThread extends Thread {
	/**
	 * Package-visible so that BitmapDecodeRunnable can reach the activity's fields through this
	 * thread.
	 */
	final FindPictureBigActivity activity;

	PictureLoadThread(FindPictureBigActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			byte[] imageBytes = activity.downloadImage(activity.url);
			activity.runOnUiThread(new BitmapDecodeRunnable(this,imageBytes));										// 在UI线程中解码图片并显示
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}
}
