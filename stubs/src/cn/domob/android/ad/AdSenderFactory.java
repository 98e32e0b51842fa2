// Stand-in for the Domob ad SDK's request and event sender: with no ad network, what it is given is dropped.
package cn.domob.android.ad;

import android.content.Context;

import cn.domob.android.http.HttpRequester;
import cn.domob.android.stat.event.AdRequest;

public class AdSenderFactory {

	public static AdSenderFactory create(Context context, String placementId, String appKey) {
		return new AdSenderFactory();
	}

	public void send(HttpRequester requester, AdRequest.Request request) {
	}

	public void send(HttpRequester requester, AdRequest.EventBuilder event) {
	}
}
