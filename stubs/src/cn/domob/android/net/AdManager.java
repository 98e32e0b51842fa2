// Stand-in for the Domob ad SDK's download manager: there is no ad network, so nothing is downloaded.
package cn.domob.android.net;

import android.content.Context;

public class AdManager {

	private static final AdManager instance = new AdManager();

	public static AdManager getInstance() {
		return instance;
	}

	public void download(Context context, String url, String dir, String name, boolean overwrite,
			Object tag, String type, DownloadCallback callback) {
	}
}
