/*
 * Posts a share record to a fixed endpoint in the background, holding a user id, a post or content
 * id and a style value. Afterwards it shows the failure message as a toast or logs the reply.
 */
package com.obvetro.wewise.network;

import android.content.Context;
import android.os.AsyncTask;

import com.obvetro.wewise.widget.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareTask extends AsyncTask<Void, Void, String> {
	private int userId;
	private int postOrConId;
	private int style;
	private Context context;

	public ShareTask(int userId, int postOrConId, int style, Context context) {
		this.userId = userId;
		this.postOrConId = postOrConId;
		this.style = style;
		this.context = context;
	}

	@Override
	protected String doInBackground(Void... params) {
		return requestShare(params);
	}

	/**
	 * Sent under form key show. res stays null only if building the JSON throws, since post
	 * otherwise always returns a string.
	 */
	protected String requestShare(Void... params) {
		JSONObject json = new JSONObject();
		String url = "http://203.0.113.25:8080/app-service/api/Show_setUserShare.do";
		String res = null;
		try {
			json.put("userId", userId);
			json.put("postOrConId", postOrConId);
			json.put("style", style);
			res = HttpHelper.post(json.toString(), url, "show");
		} catch (JSONException e) {
		}
		return res;
	}

	@Override
	protected void onPostExecute(String result) {
		handleShareResult(result);
	}

	/**
	 * A null result and the fixed failure message both produce the same toast; any other reply is
	 * only logged.
	 */
	protected void handleShareResult(String result) {
		super.onPostExecute(result);
		if (result == null) {
			ToastUtil.show(context, "报告主人！网络离家出走，去火星吃麻辣烫啦~~");
		} else if (result.equals("报告主人！网络离家出走，去火星吃麻辣烫啦~~")) {
			ToastUtil.show(context, "报告主人！网络离家出走，去火星吃麻辣烫啦~~");
		} else {
			com.httpkit.core.util.LogUtils.d(result + "--");
		}
	}
}
