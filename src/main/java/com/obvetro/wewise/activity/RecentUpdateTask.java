/*
 * Fetches recently updated content for RecentUpdateActivity. In the background it collects content
 * ids from the database, or from the list read through CacheUtil when the database has none, and
 * posts them with the user id. On the UI thread it parses the reply, sorts and marks the items,
 * installs a new adapter and signals the activity's handler.
 */
package com.obvetro.wewise.activity;

import android.os.AsyncTask;

import com.obvetro.wewise.adapter.RecentUpdateAdapter;
import com.obvetro.wewise.cn.content.DetailContent;
import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.db.DatabaseHelper;
import com.obvetro.wewise.network.HttpHelper;
import com.obvetro.wewise.util.CacheUtil;
import com.obvetro.wewise.util.JsonParser;
import com.obvetro.wewise.util.MyApplication;
import com.obvetro.wewise.widget.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RecentUpdateTask extends AsyncTask<String, Void, String> {

	final RecentUpdateActivity activity;

	RecentUpdateTask(RecentUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		return requestUpdates(params);
	}

	@Override
	protected void onPostExecute(String result) {
		showUpdates(result);
	}

	protected void showUpdates(String result) {
		super.onPostExecute(result);
		// Message 1 is sent first on every path, so the pull-to-refresh and progress end whatever
		// the result is.
		activity.handler.sendEmptyMessage(1);
		if (result == null) {
			activity.handler.sendEmptyMessage(0);
			ToastUtil.show(activity, "没有最新更新内容");
		} else if ("\u62a5\u544a\u4e3b\u4eba\uff01\u7f51\u7edc\u79bb\u5bb6\u51fa\u8d70\uff0c\u53bb\u706b\u661f\u5403\u9ebb\u8fa3\u70eb\u5566~~".equals(result)) {
			// The fixed string is shown to the user as the toast text itself.
			activity.handler.sendEmptyMessage(0);
			ToastUtil.show(activity, result);
		} else {
			List<DetailContent> details = JsonParser.parseContents(result);
			if (details != null && details.size() > 0) {

				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

				// The sort is ascending by remark date, so items with equal dates end up next to
				// each other, which the marking loop relies on.
				Collections.sort(details, new DateComparator(this, sdf));

				for (int i = 0; i < details.size(); i++) {
					// Only the first item of each run of equal remarks is marked liked and pinned;
					// for remarks A, A, B the flags come out true, false, true.
					if (i == 0) {
						details.get(i).setLiked(true);
						details.get(i).setPinned(true);
					} else
						{
						if (details.get(i).getRemark()
								.equals(details.get(i - 1).getRemark())) {
							details.get(i).setLiked(false);
							details.get(i).setPinned(false);
						} else {
							details.get(i).setLiked(true);
							details.get(i).setPinned(true);
						}
					}
				}
				if (details != null) {
					activity.adapter = new RecentUpdateAdapter(
							activity, details);
					activity.listView.setAdapter(activity.adapter);
					// Selecting index size() scrolls to the end, where the latest date sits after
					// the ascending sort.
					activity.listView
							.setSelection(details.size());
				}
				activity.handler.sendEmptyMessage(0);
			} else {
				ToastUtil.show(activity, "暂时没有更新……哦");
				activity.handler.sendEmptyMessage(0);
			}
		}
	}

	protected String requestUpdates(String... params) {
		JSONObject jsonObject = new JSONObject();
		String result = null;
		// 数据库里获得
		List<Long> ids = DatabaseHelper.getRecentContentIds(DatabaseHelper
				.getInstance(activity.getApplicationContext())
				.getReadableDatabase());
		JSONArray conIdsArray = new JSONArray();
		try {
			if (ids != null && ids.size() != 0) {// 以后的新内容
				int count = ids.size();
				// At most the last seven ids are sent, newest index first: with 10 ids, start is 3
				// and i runs from 9 down to 3.
				int start = count - 7 > 0 ? count - 7 : 0;
				for (int i = ids.size() - 1; i >= start; i--) {
					conIdsArray.put(ids.get(i));
				}
				jsonObject.put("conIds", conIdsArray);
			} else {// 缓存 ，初始数据
				// When this list is also empty, no conIds key is sent at all, only userId.
				List<DetailContent> detailcontents = (List<DetailContent>) CacheUtil
						.readObject(MyApplication.openRecommendInput(activity));
				if (detailcontents != null && detailcontents.size() > 0) {
					for (DetailContent detailContent : detailcontents) {
						conIdsArray.put(detailContent.getWordCount());
					}
					jsonObject.put("conIds", conIdsArray);
				}

			}

			jsonObject.put("userId", AppConfig.userId);
			result = HttpHelper.post(jsonObject.toString(), params[0],
					"content");

		} catch (JSONException e) {
			// On a JSON error the result stays null, which showUpdates reports as having no
			// updates.
			com.httpkit.core.util.LogUtils.d("update传入参数格式异常");
		}
		return result;
	}
}
