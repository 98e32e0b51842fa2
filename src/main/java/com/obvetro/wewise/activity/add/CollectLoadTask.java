/*
 * Loads the user's favourites. The background step posts the user id to the URL given to execute.
 * The UI step parses the reply, matches it against the local database, replaces the activity's
 * collects list and starts a ContentLoadTask for entries that still lack comments. Message 0 goes
 * to the activity's handler before any branching, so the refresh spinner ends on every path.
 */
package com.obvetro.wewise.activity.add;

import android.os.AsyncTask;
import android.view.View;

import com.obvetro.wewise.R;
import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.cn.content.DetailContent;
import com.obvetro.wewise.db.DatabaseHelper;
import com.obvetro.wewise.network.HttpHelper;
import com.obvetro.wewise.util.JsonParser;
import com.obvetro.wewise.widget.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class CollectLoadTask extends AsyncTask<String, Void, String> {

	final MyCollectActivity activity;

	CollectLoadTask(MyCollectActivity activity) {

		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		return requestCollect(params);
	}

	@Override
	protected void onPostExecute(String result) {

		showCollect(result);
	}

	protected String requestCollect(String... params) {
		String collRes = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("userId", AppConfig.userId);
			collRes = HttpHelper.post(jsonObject.toString(), params[0],
					"content");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return collRes;
	}

	protected void showCollect(String collRes) {
		com.httpkit.core.util.LogUtils.d("mycollect------" + collRes);
		activity.handler.sendEmptyMessage(0);
		// A null reply shows the empty-list text; this covers a JSONException in requestCollect
		// too.
		if (collRes == null) {
			activity.emptyTxt.setVisibility(View.VISIBLE);
			activity.dismissLoading();
			return;
		}
		if ("报告主人！网络离家出走，去火星吃麻辣烫啦~~".equals(collRes)) {
			ToastUtil.show(activity.getApplicationContext(), collRes);
			activity.dismissLoading();
			return;
		}
		activity.emptyTxt.setVisibility(View.GONE);
		activity.dismissLoading();
		List<DetailContent> list = new ArrayList<DetailContent>();
		list = JsonParser.parseFavorites(collRes);
		// An empty parse only shows a toast. Processing goes on, so collects is still cleared
		// below.
		if (list.size() == 0) {
			activity.showToast(activity.getString(R.string.toast_collect_str));
		}
		List<DetailContent> details = DatabaseHelper.matchContents(
				AppConfig.database, list);
		List<Integer> collectIds = new ArrayList<Integer>();
		// Entries whose comment list is empty are fetched again, and their getWordCount value is
		// the id handed to ContentLoadTask.
		for (DetailContent d : details) {
			if (d.getComments().size() == 0) {
				collectIds.add(d.getWordCount());
			}
		}
		activity.collects.clear();
		activity.collects.addAll(details);
		// ContentLoadTask is an inner class of MyCollectActivity, hence activity.new.
		activity.new ContentLoadTask(activity, collectIds, AppConfig.userId)
				.execute("http://203.0.113.10:8080/app-service/api/Content_getByKconId.do");
		super.onPostExecute(collRes);
	}

}
