/*
 * Runnable that makes the given button visible when it runs. The video view it holds is not used
 * in run.
 */
package cn.domob.android.video.controls;

import android.view.View;
import android.widget.ImageButton;

class ShowButtonTask implements Runnable {
	final VideoAdView videoView;
	final ImageButton button;
	
	ShowButtonTask(VideoAdView videoView, ImageButton button) {
		this.videoView = videoView;
		this.button = button;
	}
	
	@Override
	public void run() {
		this.button.setVisibility(View.VISIBLE);
	}

}
