/*
 * Binds a Sina account to the current user, following the same request shape as the QQ bind but
 * with accountBindType "sina". The background step posts the profile fields that SinaLoginListener
 * stored in AppConfig to the URL given as the first execute argument. On a true result the
 * main-thread step toasts, stores the returned userId and the bindsina flag in preferences, sends
 * message 1 to the handler and then broadcasts a refresh intent. A false result is toasted here
 * directly rather than sent to the handler.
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

class SinaBindTask extends AsyncTask<String, Void, String> {

	final SettingActivity activity;

	SinaBindTask(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {

		return requestSinaBind(params);
	}

	@Override
	protected void onPostExecute(String result) {

		handleSinaBindResponse(result);
	}

	protected String requestSinaBind(String... params) {
		JSONObject postData = new JSONObject();
		try {
			postData.put("userThirdId", AppConfig.userThirdId);
			postData.put("nickName",
					URLEncoder.encode(AppConfig.nickname, "utf-8"));
			postData.put("imgUrl", AppConfig.imgUrl);
			postData.put("accountBindType", "sina");
			postData.put("userId", AppConfig.userId);

		} catch (JSONException e) {

			e.printStackTrace();

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// The post is sent even when a put above threw, and it carries whatever fields were added
		// before the exception.
		return HttpHelper.post(postData.toString(), params[0], "login");
	}

	protected void handleSinaBindResponse(String result) {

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
					ToastUtil.show(activity, "绑定成功");
					AppConfig.userId = obj.getInt("userId");
					AppConfig.prefs.edit()
							.putInt("userId", AppConfig.userId)
							.commit();
					AppConfig.prefs.edit()
							.putBoolean("bindsina", true).commit();
					activity.handler
							.sendEmptyMessage(1);
					Intent it = new Intent(
							"Main_MyFragemntFrist.demo_Recevicer");
					activity.sendBroadcast(it);
				} else {
					ToastUtil.show(activity, "绑定失败");
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

}
