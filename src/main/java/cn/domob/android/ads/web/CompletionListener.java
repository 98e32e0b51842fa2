/*
 * Closes the video dialog once the media player reports that playback has finished. The controller
 * it holds is stored but not used in the callback.
 */
package cn.domob.android.ads.web;

import android.app.Dialog;
import android.media.MediaPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener {
	final VideoController videoController;
	final Dialog dialog;
	
	CompletionListener(VideoController videoController, Dialog dialog) {
		this.videoController = videoController;
		this.dialog = dialog;
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		dialog.dismiss();
	}
}
