/*
 * Swaps the refresh button's background to a pressed image on touch down and back to the normal
 * image on touch up.
 */
package cn.domob.android.ads.web;

import android.view.MotionEvent;
import android.view.View;

class RefreshTouchListener implements View.OnTouchListener {
	final AdWebView adWebView;
	
	RefreshTouchListener(AdWebView adWebView) {
		this.adWebView = adWebView;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			adWebView.refreshButton.setBackgroundDrawable(
					adWebView.loadDrawable(adWebView.context, "dm_refresh_on.png"));
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			adWebView.refreshButton.setBackgroundDrawable(
					adWebView.loadDrawable(adWebView.context, "dm_refresh.png"));
		}
		// Returning false leaves the event unconsumed, so the button's own click handling still
		// runs.
		return false;
	}
}
