// Stand-in for the Domob ad SDK's video ad view state.
package cn.domob.android.video.controls;

import android.widget.ImageButton;

import cn.domob.android.ads.web.AdWebView;

public class VideoAdView {

	public interface VideoListener {
		void onClose();

		void onLearnMore();
	}

	public VideoListener videoListener;
	public ImageButton muteButton;
	private boolean muted;

	public void setButtonImage(ImageButton button, String imageName) {
		button.setImageDrawable(AdWebView.loadDrawable(button.getContext(), imageName));
	}

	public boolean isMuted() {
		return muted;
	}

	public void toggleMute() {
		muted = !muted;
	}
}
