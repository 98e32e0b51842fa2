// Stand-in for the Domob ad SDK's ad API.
package cn.domob.android.ad;

import android.os.Handler;

import cn.domob.android.stat.event.AdListener;
import cn.domob.android.stat.event.AdRequest;

public interface AdApi {
	void sendAdRequest(AdRequest.Request request);

	void fetchAd(Handler handler, AdListener listener);
}
