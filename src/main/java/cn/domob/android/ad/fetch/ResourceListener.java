/*
 * Turns ResourceManager download callbacks into resource events for its AdFetcher, one fixed event
 * name per outcome, all sent through reportResourceEvent.
 */
package cn.domob.android.ad.fetch;

import cn.domob.android.resource.ResourceInfo;
import cn.domob.android.resource.ResourceManager;

class ResourceListener implements ResourceManager.ResourceCallback {
	
	final AdFetcher owner;

	ResourceListener(AdFetcher owner) {
		this.owner = owner;
	}

	@Override
	public void onDownloadSuccess(ResourceInfo info) {
		owner.reportResourceEvent(
				"reso_dl_succ", info);
	}

	@Override
	public void onGroupDownloadSuccess(ResourceInfo info) {
		owner.reportResourceEvent(
				"resog_dl_succ", info);
	}

	@Override
	public void onProcessError(ResourceInfo info) {
		owner.reportResourceEvent(
				"reso_dl_failed_process_error",
				info);
	}

	@Override
	public void onSpaceNotEnough(ResourceInfo info) {
		owner.reportResourceEvent(
				"reso_dl_failed_space_not_enough",
				info);
	}

	@Override
	public void onNoSdCard(ResourceInfo info) {
		owner.reportResourceEvent(
				"reso_dl_failed_no_sd", info);
	}

	@Override
	public void onConnectionError(ResourceInfo info) {
		owner.reportResourceEvent(
				"reso_dl_failed_conn_error",
				info);
	}

	@Override
	public void onCachedResourceNotExist(String resourceId, String url) {
		// Without a parsed ad carrying a resource there is nothing to fill the report from, so the
		// missing cache entry goes unreported.
		if (owner.adData == null || owner.adData.resource == null) {
			return;
		}

		// Mixes the missing entry's ID and URL with the current ad resource's URL and MD5 and the
		// owner's app key.
		ResourceInfo info = new ResourceInfo(resourceId, url,
				owner.adData.resource.url, owner.appKey,
				owner.adData.resource.md5);
		owner.reportResourceEvent(
				"cached_reso_not_exist", info);
	}
}
