/*
 * Click handler that closes the ad web view it was built with, whichever view was tapped.
 */
package cn.domob.android.ads.web;

import android.view.View;

class ControlClickListener implements View.OnClickListener {
	final AdWebView adWebView;
	
	ControlClickListener(AdWebView adWebView) {
		this.adWebView = adWebView;
	}

	@Override
	public void onClick(View view) {
		adWebView.close();
	}
}
