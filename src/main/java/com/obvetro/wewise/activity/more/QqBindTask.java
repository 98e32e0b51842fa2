/*
 * Binds a QQ account to the current user on a background thread and handles the server's reply on
 * the main thread. The request reads the profile fields that QqLoginListener stored in AppConfig
 * and posts them as JSON to the URL given as the first execute argument. On a true result it
 * stores the returned userId and sets the bindqq preference. It then broadcasts a refresh intent
 * and sends message 1 to the activity's handler. A false result sends message 0 instead.
 */
package com.obvetro.wewise.activity.more;

import android.content.Intent;
import android.os.AsyncTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.network.HttpHelper;
import com.obvetro.wewise.widget.ToastUtil;

class QqBindTask extends AsyncTask<String, Void, String> {

	final SettingActivity activity;

	QqBindTask(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {

		return requestQqBind(params);
	}

	@Override
	protected void onPostExecute(String result) {

		handleQqBindResponse(result);
	}

	/**
	 * Returns null if building the JSON throws, so the reply handler shows the same toast as for a
	 * failed request.
	 */
	protected String requestQqBind(String... params) {
		JSONObject postData = new JSONObject();
		try {
			postData.put("userThirdId", AppConfig.userThirdId);
			// Only the nickname is URL-encoded as UTF-8; the other fields are sent as AppConfig
			// holds them.
			postData.put("nickName",
					URLEncoder.encode(AppConfig.nickname, "utf-8"));
			postData.put("imgUrl", AppConfig.imgUrl);
			postData.put("accountBindType", "qq");
			postData.put("userId", AppConfig.userId);

			return HttpHelper.post(postData.toString(), params[0], "login");

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return null;
	}

	protected void handleQqBindResponse(String result) {

		if (result == null) {
			ToastUtil.show(activity.getApplicationContext(),
					"报告主人！网络离家出走，去火星吃麻辣烫啦~~");
		} else if (result.equals("报告主人！网络离家出走，去火星吃麻辣烫啦~~")) {
			ToastUtil.show(activity.getApplicationContext(), result);
		} else if (result != null) {
			JSONObject obj;
			try {
				obj = new JSONObject(result);
				if (obj.getBoolean("result") == true) {
					AppConfig.userId = obj.getInt("userId");
					AppConfig.prefs.edit()
							.putInt("userId", AppConfig.userId)
							.commit();
					AppConfig.prefs.edit()
							.putBoolean("bindqq", true).commit();
					ToastUtil.show(activity, "绑定成功");
					Intent it = new Intent("Main_MyFragemntFrist.demo_Recevicer");
					activity.sendBroadcast(it);
					activity.handler
							.sendEmptyMessage(1);
				} else {
					activity.handler
							.sendEmptyMessage(0);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

}
