/*
 * On click, asks the ad web view to open its intent. Any exception is caught and logged with the
 * intent URL instead of reaching the UI.
 */
package cn.domob.android.ads.web;

import android.view.View;

class IntentClickListener implements View.OnClickListener {
	final AdWebView adWebView;
	
	IntentClickListener(AdWebView adWebView) {
		this.adWebView = adWebView;
	}

	@Override
	public void onClick(View view) {
		try {
			adWebView.openIntent();
		} catch (Exception e) {
			AdWebView.logger.error(this, "intent " + adWebView.intentUrl + " error");
		}		
	}
}
