/*
 * When the video dialog is dismissed, clears the web view's playing flag and notifies it. It then
 * closes the web view if there is no content view to return to.
 */
package cn.domob.android.ads.web;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnDismissListener {
	final VideoController videoController;
	
	DismissListener(VideoController videoController) {
		this.videoController = videoController;
	}

	@Override
	public void onDismiss(DialogInterface dialogInterface) {
		AdWebView.logger.debug(this.videoController.adWebView, "Video dialog dismissed.");
		videoController.adWebView.videoPlaying = false;
		videoController.adWebView.onVideoDismissed();

		if (videoController.adWebView.contentView == null) {
			videoController.adWebView.close();
		}
	}
}
