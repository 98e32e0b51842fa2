/*
 * Posts a list of content ids plus AppConfig.userId to the content service and, on success, parses
 * the reply and hands the list to DetailLauncher through runOnUiThread. Every failure path,
 * including a JSON error, instead sends message 0 to the GuideActivity handler after 1800 ms.
 */
package com.obvetro.wewise.activity;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.network.HttpHelper;
import com.obvetro.wewise.util.JsonParser;

class ContentFetchTask implements Runnable {
	final GuideActivity activity;

	private final Integer[] ids;

	ContentFetchTask(GuideActivity activity, Integer[] ids) {
		this.activity = activity;
		this.ids = ids;
	}

	@Override
	public void run() {
		JSONObject jsonObject = new JSONObject();
		JSONArray kConIdArray = new JSONArray();
		if (Arrays.asList(ids) != null) {
			// ids must be non-null and must hold no null entries, because intValue() on a null
			// element would throw.
			for (Integer id : Arrays.asList(ids)) {
				kConIdArray.put(id.intValue());
			}
			try {
				jsonObject.put("kConIds", kConIdArray);
				jsonObject.put("userId", AppConfig.userId);
				String str = HttpHelper.post(jsonObject.toString(),
						"http://203.0.113.25:8080/wewise-service/api/Content_getByKconId.do", "content");
				// A null reply and this fixed string are both treated as failure and take the
				// delayed-message path.
				if (str != null && !"\u62a5\u544a\u4e3b\u4eba\uff01\u7f51\u7edc\u79bb\u5bb6\u51fa\u8d70\uff0c\u53bb\u706b\u661f\u5403\u9ebb\u8fa3\u70eb\u5566~~".equals(str)) {
					List contents = JsonParser.parseContents(str);
					activity.activity.runOnUiThread(new DetailLauncher(this,contents));
				} else {
					activity.handler.sendEmptyMessageDelayed(0, 1800);
				}
			} catch (JSONException e) {
				activity.handler.sendEmptyMessageDelayed(0, 1800);
			}
		} else {
			activity.handler.sendEmptyMessageDelayed(0, 1800);
		}
	}
}
