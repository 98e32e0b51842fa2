/*
 * On click, resets the close button to its unselected image. It then tells the video listener that
 * the user closed the ad, if a listener is set.
 */
package cn.domob.android.video.controls;

import android.view.View;
import android.widget.ImageButton;

class CloseClickListener implements View.OnClickListener {
	final VideoAdView videoView;
	final ImageButton closeButton;
	
	CloseClickListener(VideoAdView videoView, ImageButton closeButton) {
		this.videoView = videoView;
		this.closeButton = closeButton;
	}

	@Override
	public void onClick(View view) {
		videoView.setButtonImage(this.closeButton, "dm_video_close_not_selected.png");
		if (videoView.videoListener != null) {
			videoView.videoListener.onClose();
		}
	}
}
