/*
 * Receives landing-page callbacks and records an ad event through the manager's reporter for page
 * finish, load success, load failure, cancel and close. Each report is built from the ad context's
 * response. If the context or its response is missing, an error is logged and nothing is sent.
 * Success, failure, error, close, cancel and dismiss are passed to the manager's listener when one
 * is set. A finished page reaches the listener only when its URL is neither a web link nor an
 * in-app link under the configured scheme. In that case the URL is first handed to the manager to
 * handle as an action.
 */
package cn.domob.android.action;

import android.webkit.WebView;

import cn.domob.android.ad.AdInfo;
import cn.domob.android.config.AdConfig;
import cn.domob.android.stat.event.AdRequest;
import cn.domob.android.util.Crypto;

import java.net.URI;

class LandingPageListener implements LandingPage.Callback {

	final AdInfo adContext;
	final ActionManager manager;

	LandingPageListener(ActionManager manager, AdInfo adContext) {
		this.manager = manager;
		this.adContext = adContext;
	}

	@Override
	public void onPageFinished(String url, WebView webview) {
		// This runs when the response is missing or landing-page tracking is on. A missing context
		// or response logs an error and returns before the URL is checked at all.
		if (adContext == null || adContext.adResponse == null || adContext.adResponse.trackLandingPage) {
			if (adContext == null || adContext.adResponse == null) {
				ActionManager.logger
						.error("ActionManage onLandingPageFinished mAdResponse is null!");
				return;
			}
			AdRequest req = new AdRequest();
			AdRequest.EventBuilder builder = req.createEvent();
			builder.setAdId(adContext.adResponse.adId);
			// Type 2 is the event type every report in this class uses.
			builder.setType(2);
			builder.setEvent("lp_url");
			builder.setUrl(url);
			builder.setReportData(adContext.adResponse.reportData);
			manager.reporter.report(manager.context, builder);
		}
		// URI.create throws IllegalArgumentException on a malformed URL, and that exception leaves
		// this callback.
		URI uri = URI.create(url);
		String scheme = uri.getScheme();
		String host = uri.getHost();
		// Web pages and in-app links stay in the landing page; anything else goes to the action manager
		if (Crypto.isEmpty(scheme)
				|| ((scheme.equals(AdConfig.SCHEME)
						&& !Crypto.isEmpty(host) && host.equals(OpenType.INAPP.host)) || scheme
						.startsWith("http"))) {
		} else {
			manager.shouldHandleUrl(url, adContext, false);
			if (manager.listener != null)
				manager.listener.onPageFinished(url, webview);
		}
	}

	@Override
	public void onLoadSuccess() {
		recordEvent(adContext, "load_success");
		if (manager.listener != null)
			manager.listener.onLoadSuccess();
	}

	@Override
	public void onLoadFailed() {
		recordEvent(adContext, "load_failed");
		if (manager.listener != null)
			manager.listener.onLoadFailed();
	}

	@Override
	public void onReceivedError(String errorCode, String failingUrl) {
		if (manager.listener != null)
			manager.listener.onReceivedError(errorCode, failingUrl);
	}

	@Override
	public void onClose() {
		recordEvent(adContext, "close_lp");
		if (manager.listener != null)
			manager.listener.onClose();
	}

	@Override
	public void onLoadCancel() {
		recordEvent(adContext, "load_cancel");
		if (manager.listener != null)
			manager.listener.onLoadCancel();
	}

	@Override
	public void onDismiss() {
		if (manager.listener != null)
			manager.listener.onDismiss();
	}

	/**
	 * This ignores the trackLandingPage flag, so these events are reported whenever a response
	 * exists.
	 */
	private void recordEvent(AdInfo adContext, String action) {
		if (adContext != null && adContext.adResponse != null) {
			AdRequest req = new AdRequest();
			AdRequest.EventBuilder builder = req.createEvent();
			builder.setAdId(adContext.adResponse.adId);
			builder.setType(2);
			builder.setEvent(action);
			builder.setReportData(adContext.adResponse.reportData);
			manager.reporter.report(manager.context, builder);
		} else {
			ActionManager.logger
					.error("ActionManage onLandingPageFinished mAdResponse is null!");
		}
	}
}
