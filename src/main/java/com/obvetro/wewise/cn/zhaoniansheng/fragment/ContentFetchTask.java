/*
 * Fetches one content item by id in the background and opens the detail screen with it.
 * doInBackground posts a JSON body holding the id in a one-element kConIds array plus the current
 * user id through HttpHelper. onPostExecute passes the reply to showResult on the main thread. A
 * null reply, or one equal to the fixed network-error text, closes the owner's loading dialog and
 * shows a toast. Any other reply is parsed into DetailContent items, each marked favorite, and
 * sent with the id to DetailContentActivity.
 */
package com.obvetro.wewise.cn.zhaoniansheng.fragment;

import android.content.Intent;
import android.os.AsyncTask;

import com.obvetro.wewise.cn.content.DetailContent;
import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.network.HttpHelper;
import com.obvetro.wewise.util.JsonParser;
import com.obvetro.wewise.util.MyApplication;
import com.obvetro.wewise.widget.ToastUtil;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ContentFetchTask extends AsyncTask<Void, Void, String> {

	/**
	 * Supplies the activity used for the loading dialog, the toasts and starting the detail
	 * screen.
	 */
	final RecentReadTask owner;
	private final int conId;

	ContentFetchTask(RecentReadTask owner, int conId) {
		this.owner = owner;
		this.conId = conId;
	}

	@Override
	protected String doInBackground(Void... params) {
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		jsonArray.put(conId);
		try {
			jsonObject.put("kConIds", jsonArray);
			jsonObject.put("userId", AppConfig.userId);
			String url = "http://203.0.113.25:8080/wewise-service/api/Content_getByKconId.do";
			return HttpHelper.post(jsonObject.toString(), url, "content");
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		showResult(result);
	}

	protected void showResult(String result) {
		if (null == result) {
			owner.activity.dismissLoadingDialog();
			ToastUtil.show(owner.activity,
					"\u62a5\u544a\u4e3b\u4eba\uff01\u7f51\u7edc\u79bb\u5bb6\u51fa\u8d70\uff0c\u53bb\u706b\u661f\u5403\u9ebb\u8fa3\u70eb\u5566~~");
		} else {
			// the server may answer with the network error text itself
			if ("\u62a5\u544a\u4e3b\u4eba\uff01\u7f51\u7edc\u79bb\u5bb6\u51fa\u8d70\uff0c\u53bb\u706b\u661f\u5403\u9ebb\u8fa3\u70eb\u5566~~"
					.equals(result)) {
				owner.activity.dismissLoadingDialog();
				ToastUtil.show(owner.activity, result);
				return;
			}
			List<DetailContent> contents = JsonParser.parseContents(result);
			// Every parsed item is flagged favorite before the list is handed to the detail
			// screen.
			for (DetailContent detailContent : contents) {
				detailContent.setFavorite(true);
			}
			Intent intent = new Intent("com.obvetro.wewise.DetailContentActivity");
			intent.putExtra("conId", conId);
			intent.putExtra("title", "\u6700\u8fd1\u9605\u8bfb");
			// The cast throws ClassCastException if the parsed list is not Serializable.
			intent.putExtra("data", (Serializable) contents);
			MyApplication.getInstance().addActivity(owner.activity);
			owner.activity.startActivity(intent);
			// The loading dialog is closed only after startActivity has been called.
			owner.activity.dismissLoadingDialog();
		}
	}
}
