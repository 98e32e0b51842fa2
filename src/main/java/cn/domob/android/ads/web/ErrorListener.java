/*
 * Logs media player errors against the ad web view. Returning false tells MediaPlayer the error
 * was not handled, so the completion listener is called next and closes the dialog.
 */
package cn.domob.android.ads.web;

import android.media.MediaPlayer;

class ErrorListener implements MediaPlayer.OnErrorListener {
	final VideoController videoController;
	
	ErrorListener(VideoController videoController) {
		this.videoController = videoController;
	}

	@Override
	public boolean onError(MediaPlayer player, int what, int extra) {
		AdWebView.logger.error(this.videoController.adWebView, "Video play error.");
		return false;
	}
}
