package com.obvetro.wewise.util;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Load callbacks for BigHeightActivity. Only the completed-load callback acts; start, failure and
 * cancel are ignored.
 */
class BigHeightLoadListener implements com.b.a.b.f.a_2 {

	final BigHeightActivity activity;

	BigHeightLoadListener(BigHeightActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(String imageUri, View view) {
	}

	@Override
	public void a(String imageUri, View view,
			com.b.a.b.a.b failReason) {
	}

	@Override
	public void a(String imageUri, View view,
			Bitmap loadedImage) {
		// A null image makes scaleToWidth return null, which clears the view.
		Bitmap bitmap = ImageUtils.scaleToWidth(loadedImage, activity.screenWidth);
		activity.imageView.setImageBitmap(bitmap);

	}

	@Override
	public void b(String imageUri, View view) {
	}

}
