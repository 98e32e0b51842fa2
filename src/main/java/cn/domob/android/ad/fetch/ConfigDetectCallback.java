/*
 * Handles the config request started by AdFetcher.detectConfig. On success it sets the static
 * configFetched flag, clears loading, saves any turnoff list from the body and calls fetchAd again
 * so the ad request follows; on failure it only clears loading and logs, so the handler gets no
 * message.
 */
package cn.domob.android.ad.fetch;

import android.os.Handler;
import android.text.TextUtils;

import cn.domob.android.http.HttpCallback;
import cn.domob.android.http.HttpResponse;
import cn.domob.android.stat.event.AdListener;

import org.json.JSONException;

class ConfigDetectCallback implements HttpCallback {

	final AdFetcher owner;

	final Handler handler;

	final AdListener listener;

	ConfigDetectCallback(AdFetcher owner, Handler handler, AdListener listener) {
		this.owner = owner;
		this.handler = handler;
		this.listener = listener;
	}

	@Override
	public void onFailure(int errorCode, String errorMsg) {
		owner.loading = false;
		AdFetcher.log.error("errorMsg =" + errorMsg + "| errorCode =" + errorCode);
	}

	@Override
	public void onSuccess(HttpResponse response) {
		// Set even when the body is empty or unparseable, so config is not requested again.
		AdFetcher.configFetched = true;
		owner.loading = false;
		if (!TextUtils.isEmpty(response.getContent())) {
			try {
				owner.applyTurnOffList(response.getContent());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		owner.fetchAd(handler, listener);
	}
};
