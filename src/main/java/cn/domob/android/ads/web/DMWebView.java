/*
 * Ad web view that puts a script in front of every HTML page it loads. The script defines the SDK
 * version, device model, OS, OS version, carrier and network type as JavaScript variables, and the
 * page always gets one fixed script file.
 */
package cn.domob.android.ads.web;

import android.content.Context;
import android.os.Build;

import cn.domob.android.ads.BaseWebView;
import cn.domob.android.util.DeviceInfo;
import cn.domob.android.util.Logger;

public class DMWebView extends BaseWebView {
	private static Logger logger = new Logger(
			DMWebView.class.getSimpleName());
	private String adId;

	public DMWebView(Context context, String adId, int flag) {
		super(context, flag);
		logger.info("Initiate DMWebView with ID = " + adId);
		this.adId = adId;
	}

	@Override
	public String loadHtml(String content, String[] jsFiles) {
		// The caller's jsFiles argument is not used. Only dm_method.js is passed up, after the
		// header has been prepended to the content.
		return super.loadHtml(buildScriptHeader(this.getContext(), content),
				new String[] { "dm_method.js" });
	}

	// Prepends a script block exposing SDK and device details to the page content.
	protected static String buildScriptHeader(Context context, String baseHtml) {
		// If Build.VERSION.RELEASE is empty it is replaced by "1.5", so OS_VERSION is never blank.
		// Carrier and network are read from the context on each call.
		final String header = String
				.format("<script>var SDK_VERSION = '%s'; var DEVICE = '%s'; var OS = '%s'; var OS_VERSION = '%s'; var CARRIER = '%s'; var NETWORK = '%s';</script>",
						"040600", android.os.Build.MODEL,
						"android", android.os.Build.VERSION.RELEASE
								.length() > 0 ? android.os.Build.VERSION.RELEASE
								: "1.5", DeviceInfo.getCarrier(context),
						DeviceInfo.getNetworkType(context));

		return header + baseHtml;
	}
}
