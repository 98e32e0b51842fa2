/*
 * Runs one ad fetch on its own thread for an AdFetcher: it checks the owner's loading flag,
 * permissions and ban state, marks the owner as loading, copies placement ID and app key onto the
 * listener, then either runs config detection or, once config is fetched, sends the ad request
 * with an AdInfoCallback.
 */
package cn.domob.android.ad.fetch;

import android.os.Handler;

import cn.domob.android.ad.AppBanChecker;
import cn.domob.android.ad.ConfigBuilder;
import cn.domob.android.config.ApiUrls;
import cn.domob.android.http.HttpRequest;
import cn.domob.android.stat.event.AdListener;

class AdFetchThread extends Thread {

	final AdFetcher owner;

	final AdListener listener;

	final Handler handler;

	AdFetchThread(AdFetcher owner, AdListener listener, Handler handler) {
		super();

		this.owner = owner;
		this.listener = listener;
		this.handler = handler;
	}

	@Override
	public void run() {
		if (!owner.loading && owner.checkPermissions()) {
			if (AppBanChecker.isBanned()) {
				AdFetcher.log.debug("应用被封禁，放弃请求！");
				return;
			}
			// Stays true until a callback clears it, so any fetch thread started before then exits
			// without sending.
			owner.loading = true;
            listener.placementId = owner.placementId;
            listener.appKey = owner.appKey;
			// 首次请求之前需要执行config
			if (!AdFetcher.configFetched) {
				owner.detectConfig(handler, listener);
			} else {
				HttpRequest request = ConfigBuilder.buildAdRequest(owner.contextRef.get(), listener);
				owner.getRequester().send(ApiUrls.apiUrl, request,
						new AdInfoCallback(this));
			}
			
		}
	}
}
