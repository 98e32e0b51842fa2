/*
 * Shows the learn-more button as pressed on touch down. On touch up it restores the normal image
 * and notifies the video listener, if one is set.
 */
package cn.domob.android.video.controls;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

class LearnMoreTouchListener implements View.OnTouchListener {
	final VideoAdView videoView;
	final ImageButton button;
	
	LearnMoreTouchListener(VideoAdView videoView, ImageButton button) {
		this.videoView = videoView;
		this.button = button;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			videoView.setButtonImage(this.button, "dm_video_learnmore_selected.png");
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			videoView.setButtonImage(this.button, "dm_video_learnmore_not_selected.png");
			if (videoView.videoListener != null) {
				videoView.videoListener.onLearnMore();
			}
		}
		// Returning false lets the touch event continue to the view's other handlers.
		return false;
	}
}
