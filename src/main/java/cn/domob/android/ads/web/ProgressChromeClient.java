/*
 * Chrome client for the ad web view that passes page load progress to it. It answers geolocation
 * requests by asking the user in an alert dialog.
 */
package cn.domob.android.ads.web;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressChromeClient extends WebChromeClient {
	final AdWebView adWebView;
	
	ProgressChromeClient(AdWebView adWebView) {
		this.adWebView = adWebView;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// The web view updates its own progress display, and newProgress is not passed to it.
		adWebView.updateProgress();
		super.onProgressChanged(view, newProgress);
	}

	@Override
	public void onGeolocationPermissionsShowPrompt(final String origin,
			final GeolocationPermissions.Callback callback) {
		super.onGeolocationPermissionsShowPrompt(origin, callback);
		// The callback's third argument is false, so the choice is not remembered and later
		// requests from the same origin prompt again.
		new AlertDialog.Builder(adWebView.context)
				.setMessage("Allow " + origin + " to access your location?")
				.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								callback.invoke(origin, true, false);
							}
						})
				.setNegativeButton(android.R.string.cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								callback.invoke(origin, false, false);
							}
						})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					// Backing out of the dialog counts as a denial, so the pending request is
					// always answered.
					@Override
					public void onCancel(DialogInterface dialog) {
						callback.invoke(origin, false, false);
					}
				})
				.show();
	}
}
