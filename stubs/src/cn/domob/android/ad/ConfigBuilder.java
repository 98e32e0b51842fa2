// Stand-in for the Domob ad SDK's request builder.
package cn.domob.android.ad;

import android.content.Context;

import cn.domob.android.http.HttpRequest;
import cn.domob.android.stat.event.AdListener;

public class ConfigBuilder {

	public static HttpRequest buildAdRequest(Context context, AdListener listener) {
		return new HttpRequest();
	}

	public static HttpRequest buildConfigRequest(Context context, String placementId) {
		return new HttpRequest();
	}
}
