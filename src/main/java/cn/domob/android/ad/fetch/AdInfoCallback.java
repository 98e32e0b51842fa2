/*
 * Handles the ad request's HTTP result for an AdFetchThread: both outcomes clear the owner's
 * loading flag, then post to the thread's handler. A failure sends what -1 with the HTTP error
 * code in arg1; an empty body sends -1 with arg1 -8 and requests remote settings; a parseable body
 * is stored as the owner's adData and sent as what 1001; a JSONException sends -1 with arg1 -7.
 */
package cn.domob.android.ad.fetch;

import android.os.Message;
import android.text.TextUtils;

import cn.domob.android.ad.AdParser;
import cn.domob.android.http.HttpCallback;
import cn.domob.android.http.HttpResponse;

import org.json.JSONException;

class AdInfoCallback implements HttpCallback {

	final AdFetchThread parent;

	AdInfoCallback(AdFetchThread parent) {
		this.parent = parent;
	}

	@Override
	public void onFailure(int errorCode, String errorMsg) {
		parent.owner.loading = false;
		Message message = parent.handler.obtainMessage(-1);
		message.arg1 = errorCode;
		
		parent.handler.sendMessage(message);

		AdFetcher.log.error("fetch ad failure errorMsg =" + errorMsg
				+ "| errorCode =" + errorCode);
	}

	@Override
	public void onSuccess(HttpResponse response) {
		parent.owner.loading = false;
		AdFetcher.log.debug("fetchAdInfo result = " + response.getContent());
		if (TextUtils.isEmpty(response.getContent())) {
			Message message = parent.handler.obtainMessage(-1);
			message.arg1 = -8;
			parent.handler.sendMessage(message);

			parent.owner.fetchSettings();
			return;
		}
		try {

			parent.owner.adData = new AdParser(parent.owner.contextRef.get(),
					response.getContent(), parent.owner.appKey).parse();

			Message message = parent.handler.obtainMessage(1001);
			message.obj = parent.owner.adData;
			parent.handler.sendMessage(message);
		} catch (JSONException e) {
			e.printStackTrace();
			Message message = parent.handler.obtainMessage(-1);
			message.arg1 = -7;
			parent.handler.sendMessage(message);
		}
	}
}
