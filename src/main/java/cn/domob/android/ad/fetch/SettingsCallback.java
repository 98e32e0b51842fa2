/*
 * Receives remote settings for AdFetcher.fetchSettings; only the URL is used, written into the
 * static ApiUrls.apiUrl so later config and ad requests in this package go there.
 */
package cn.domob.android.ad.fetch;

import cn.domob.android.config.ApiUrls;
import cn.domob.android.settings.remote.SettingsRequest;

class SettingsCallback implements SettingsRequest.SettingsListener {

	final AdFetcher owner;

	SettingsCallback(AdFetcher owner) {
		this.owner = owner;
	}

	@Override
	public void onUrlReceived(String url) {
		ApiUrls.apiUrl = url;
	}

	@Override
	public void onResultReceived(SettingsRequest.SettingsResult settingsResult) {
		// the result is not used here
	}
}
