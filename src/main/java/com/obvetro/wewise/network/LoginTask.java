/*
 * Runs the account request off the UI thread and, on success, saves the returned userId to
 * AppConfig and shared preferences. If the result is null or the fixed failure message, it shows a
 * toast instead.
 */
package com.obvetro.wewise.network;

import android.content.Context;
import android.os.AsyncTask;

import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.widget.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginTask extends AsyncTask<String, Void, String> {
	private String requestJson;
	private Context context;

	public LoginTask(Context context, String requestJson) {
		this.context = context;
		this.requestJson = requestJson;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... urls) {
		return doRequest(urls);
	}

	/**
	 * Uses only urls[0], so execute needs at least one URL; the body is sent under form key
	 * account.
	 */
	protected String doRequest(String... urls) {
		String url = urls[0];
		return HttpHelper.post(requestJson, url, "account");
	}

	@Override
	protected void onPostExecute(String result) {
		handleResult(result);
	}

	/**
	 * Runs on the UI thread. A reply without an integer userId logs the JSONException and saves
	 * nothing; commit writes the preference synchronously.
	 */
	protected void handleResult(String result) {
		if (result != null && !"报告主人！网络离家出走，去火星吃麻辣烫啦~~".equals(result)) {
			System.out.println(result + "--------result----");
			super.onPostExecute(result);
			try {
				AppConfig.userId = new JSONObject(result).getInt("userId");
				context.getSharedPreferences("obvetro_wewise", Context.MODE_PRIVATE)
				.edit().putInt("userId", AppConfig.userId)
				.commit();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			new ToastUtil(context, "访问服务器失败").show();
		}
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		super.onProgressUpdate(values);
	}

}
