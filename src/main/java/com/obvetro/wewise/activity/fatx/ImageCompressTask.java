/*
 * Prepares the picked image for upload on a worker thread. It fits the bitmap, writes it as a
 * quality-100 JPEG to imageFile, and compresses it further when its in-memory size exceeds 5120
 * KB. The result is stored as Base64 JPEG bytes in imageBase64, with the final height and width.
 */
package com.obvetro.wewise.activity.fatx;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import com.obvetro.wewise.util.ImageUtils;

class ImageCompressTask implements Runnable {

	final UserFatxLastActivity activity;

	ImageCompressTask(UserFatxLastActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			activity.bitmap = activity.fitBitmap(
					activity.bitmap);
			FileOutputStream fileoutputstream = new FileOutputStream(
					activity.imageFile);
			activity.bitmap.compress(
					android.graphics.Bitmap.CompressFormat.JPEG, 100,
					fileoutputstream);
			// The file is written before the size check, so it holds the fitted bitmap, not the
			// further-compressed one.
			fileoutputstream.flush();
			fileoutputstream.close();
			// getByteCount measures pixel memory, not JPEG size: 1600 by 1200 at 4 bytes per pixel
			// is 7,680,000 bytes, or 7500 KB, which is over 5120 and gets compressed.
			int bitmapSize = activity.bitmap.getByteCount() / 1024;
			if (bitmapSize > 5120) {
				activity.bitmap = ImageUtils
						.compressBitmap(activity.bitmap);
			}
			ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
			activity.bitmap.compress(
					android.graphics.Bitmap.CompressFormat.JPEG, 100,
					bytearrayoutputstream);
			// Base64.DEFAULT wraps the output into lines.
			activity.imageBase64 = Base64.encodeToString(
					bytearrayoutputstream.toByteArray(), Base64.DEFAULT);
			activity.imageHeight = activity.bitmap.getHeight();
			activity.imageWidth = activity.bitmap.getWidth();
			
		} catch (FileNotFoundException filenotfoundexception) {
			filenotfoundexception.printStackTrace();
		} catch (IOException ioexception) {
			ioexception.printStackTrace();
		}
	}
}
