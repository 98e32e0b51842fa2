/*
 * Sends the Sina identity stored in AppConfig to the server and applies the login reply. With no
 * user id yet it calls the first-login endpoint; otherwise it adds userId and calls the login
 * endpoint. An empty, null or network-error reply hides the progress indicator and shows a toast.
 * A false result or unparsable JSON sends code 0 to the login handler. Success saves the returned
 * userId and the bind and login flags, then sends code 1.
 */
package com.obvetro.wewise.activity.more;

import android.os.AsyncTask;

import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.network.HttpHelper;
import com.obvetro.wewise.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

class SinaLoginTask extends AsyncTask<Void, Integer, String> {
	private final MoreUserInfoActivity activity;

	SinaLoginTask(MoreUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(Void... params) {
		return requestSinaLogin(params);
	}

	protected String requestSinaLogin(Void... params) {
		JSONObject js = new JSONObject();
		try {
			js.put("accountBindType", "sina");
			// Appending "" sends a null nickname as the encoded text "null" instead of throwing.
			js.put("nickName",
					URLEncoder.encode(AppConfig.nickname + "", "utf-8"));
			js.put("imgUrl", AppConfig.imgUrl + "");
			js.put("userThirdId", AppConfig.userThirdId + "");
			// A userId of 0 is treated as having no account yet.
			if(AppConfig.userId == 0){				// 首次登陆
				return HttpHelper
						.post(js.toString(),
								"http://203.0.113.25:8080/wewise-service/api/UserAccount_userLoginFir.do",
								"login");
			}else{
			// An existing account adds its userId to the request, so the server can bind the Sina
			// identity to it.
			js.put("userId", AppConfig.userId);
			return HttpHelper
					.post(js.toString(),
							"http://203.0.113.25:8080/wewise-service/api/UserAccount_userLogin.do",
							"login");
			}
		} catch (JSONException e) {
			// Only JSON and encoding failures are caught and return null; any other exception from
			// the post is not caught here.
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		handleSinaLoginResult(result);
	}

	protected void handleSinaLoginResult(String result) {		// 处理新浪登录接口返回数据
		if (result == null || result.equals("") || "报告主人！网络离家出走，去火星吃麻辣烫啦~~".equals(result)) {
			activity.dismissProgress();
			activity.showToast("报告主人！网络离家出走，去火星吃麻辣烫啦~~");
		} else {
			Logger.logDebug(result + "----sina");
			JSONObject json;
			try {
				json = new JSONObject(result);
				if (!json.getBoolean("result")) {
					activity.loginHandler.sendEmptyMessage(0);
					return;
				}
				// A missing "userId" throws and is handled below as a failed login; AppConfig is
				// updated only when the value parses.
				AppConfig.userId = json.getInt("userId");

				AppConfig.prefs.edit().putBoolean("bindsina", true)
						.commit();
				AppConfig.prefs.edit()
						.putInt("userId", AppConfig.userId).commit();
				AppConfig.prefs.edit().putBoolean("isLogin", true).commit();
				// Code 1 records the login and leads to code 3, which broadcasts the change and
				// closes the screen.
				activity.loginHandler.sendEmptyMessage(1);	
				activity.showToast("登录成功");
				
			} catch (JSONException e) {
				e.printStackTrace();
				activity.loginHandler.sendEmptyMessage(0);
			}
		}
	}
}
