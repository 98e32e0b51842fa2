/*
 * Decodes downloaded image bytes on the UI thread and scales the bitmap so its width equals the
 * screen width. It re-encodes the scaled copy as JPEG, builds a region decoder over those bytes,
 * and then passes the scaled bitmap to the activity's showTiles. All results go into fields of the
 * picture activity, which is reached through the loader thread. The image size fields first hold
 * the original size and are overwritten with the scaled size before showTiles runs.
 */
package com.obvetro.wewise.activity.more;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Matrix;
import android.view.Display;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

class BitmapDecodeRunnable implements Runnable{
	private final byte[] imageBytes;
	final PictureLoadThread loader;

	BitmapDecodeRunnable(PictureLoadThread loader, byte[] imageBytes) {
		this.loader = loader;
		this.imageBytes = imageBytes;
	}

	public void run() {
		BitmapFactory.Options origOpt = new BitmapFactory.Options();			// 原始图片大小信息
		Bitmap orig = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, origOpt);
		// A null result means the bytes could not be decoded, so the method leaves every activity
		// field untouched.
		if (orig == null) {
			loader.activity.showToast("图片加载失败");
			return;
		}
		loader.activity.bitmap = orig;

		// 获取屏幕大小和原始图片大小
		Display disp = loader.activity.getWindowManager().getDefaultDisplay();
		loader.activity.screenWidth = disp.getWidth();
		loader.activity.screenHeight = disp.getHeight();
		loader.activity.imageWidth = orig.getWidth();
		loader.activity.imageHeight = orig.getHeight();

		// 设置缩放变换矩阵
		Matrix mat = new Matrix();
		// The same factor is used for both axes, so the aspect ratio is kept: a 1080 px wide
		// screen and a 540 px wide image give 2.0, so a 540x800 image becomes 1080x1600.
		float scaleValue = 1.0f * loader.activity.screenWidth / origOpt.outWidth;			// 根据屏幕宽度确定图片缩放比例
		mat.setScale(scaleValue, scaleValue);


		Bitmap scaledBitmap = Bitmap.createBitmap(orig, 0, 0, loader.activity.imageWidth, loader.activity.imageHeight, mat, true);	// 获取缩放后的图片
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// BitmapRegionDecoder needs encoded image data rather than a Bitmap, so the scaled copy is
		// compressed at full quality first.
		scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		byte[] scaledBytes = baos.toByteArray();
		try {
			loader.activity.regionDecoder = BitmapRegionDecoder.newInstance(scaledBytes, 0, scaledBytes.length, true);		// 区域解码器
		} catch (IOException e) {
			e.printStackTrace();
		}

		// 缩放后的图片大小
		loader.activity.imageWidth = scaledBitmap.getWidth();
		loader.activity.imageHeight = scaledBitmap.getHeight();

		loader.activity.showTiles(scaledBitmap);
	}
}
