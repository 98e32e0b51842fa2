/*
 * Receives the image-loader callbacks for BigHeightActivity's image when the memory cache missed,
 * and on success scales the bitmap to the activity's screen width and shows it in the activity's
 * image view. Start, failure and cancel are ignored, so after a failed load the view stays as it
 * was.
 */
package com.obvetro.wewise.util;

import android.graphics.Bitmap;
import android.view.View;

class BigHeightLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {

	final BigHeightActivity activity;

	BigHeightLoadListener(BigHeightActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view,
			com.nostra13.universalimageloader.core.assist.FailReason failReason) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage) {
		Bitmap bitmap = ImageUtils.scaleToWidth(loadedImage, activity.screenWidth);
		activity.imageView.setImageBitmap(bitmap);

	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}

}
