/*
 * Receives the image load started by ImageUtils.shareWithImage, saves a loaded bitmap as a JPEG in
 * the app's img directory and attaches that file to the share panel before showing it. Failure and
 * cancellation show the panel without an image.
 */
package com.obvetro.wewise.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.obvetro.wewise.network.Md5Digest;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class ShareImageListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {

	private final OnekeyShare share;
	private final Context context;

	ShareImageListener(OnekeyShare oks, Context context) {
		this.share = oks;
		this.context = context;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view,
			com.nostra13.universalimageloader.core.assist.FailReason failReason) {
		share.show(context);

	}

	@Override
	public void onLoadingComplete(String imageUri, View view,Bitmap bitmap) {
		if (bitmap != null) {
			try {
				// The file name is Md5Digest.hash(imageUri); FileOutputStream truncates an
				// existing file, so a repeated name is overwritten.
				File file = new File(MyApplication.getImageDir(context),
						Md5Digest.getInstance().hash(imageUri));
				if (!file.exists()) {
					file.createNewFile();
				}
				FileOutputStream out;

				out = new FileOutputStream(file);

				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.flush();
				out.close();
				// The path is set before show so the panel opens with the image; an IOException
				// while writing skips both, and a null bitmap also leaves the panel unshown.
				share.setImagePath(file.getPath());
				share.show(context);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		share.show(context);
	}

}
