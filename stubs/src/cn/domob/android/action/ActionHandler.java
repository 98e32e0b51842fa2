// Stand-in for the Domob ad SDK's URL action handler.
package cn.domob.android.action;

import cn.domob.android.ad.AdInfo;

public interface ActionHandler {
	boolean shouldHandleUrl(String url, AdInfo info, boolean replace);
}
