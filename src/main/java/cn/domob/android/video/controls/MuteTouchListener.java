/*
 * Drives the mute button using four images, one for each combination of muted and pressed states.
 * Touch up toggles mute and then shows the new state.
 */
package cn.domob.android.video.controls;

import android.view.MotionEvent;
import android.view.View;

class MuteTouchListener implements View.OnTouchListener {
	final VideoAdView videoView;
	
	MuteTouchListener(VideoAdView videoView) {
		this.videoView = videoView;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (videoView.isMuted()) {
				videoView.setButtonImage(videoView.muteButton, "dm_video_muted_selected.png");
			} else {
				videoView.setButtonImage(videoView.muteButton, "dm_video_not_mute_selected.png");
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// The toggle must come before the isMuted check so the released image shows the new
			// state. A button that was muted before the tap ends on
			// dm_video_not_mute_not_selected.png.
			videoView.toggleMute();
			if (videoView.isMuted()) {
				videoView.setButtonImage(videoView.muteButton, "dm_video_muted_not_selected.png");
			} else {
				videoView.setButtonImage(videoView.muteButton, "dm_video_not_mute_not_selected.png");
			}
		}

		return false;
	}
}
