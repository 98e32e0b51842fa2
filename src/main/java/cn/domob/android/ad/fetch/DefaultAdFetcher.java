/*
 * Concrete fetcher with no behavior of its own; it passes everything to AdFetcher and adds the
 * AdLoader interface.
 */
package cn.domob.android.ad.fetch;

import android.content.Context;

import cn.domob.android.ad.AdLoader;
import cn.domob.android.http.HttpRequester;

public class DefaultAdFetcher extends AdFetcher implements AdLoader {

	public DefaultAdFetcher(Context context, HttpRequester requester, String placementId,
			String appKey) {

		super(context, requester, placementId, appKey);
	}
}
