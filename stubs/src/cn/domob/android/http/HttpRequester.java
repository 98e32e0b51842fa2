// Stand-in for the Domob ad SDK's HTTP client: there is no ad network, so every request fails.
package cn.domob.android.http;

import android.content.Context;

public class HttpRequester {

	public HttpRequester(Context context) {
	}

	public void send(String url, HttpRequest request, HttpCallback callback) {
		callback.onFailure(-1, "no ad network");
	}
}
