/*
 * Sends the QQ identity stored in AppConfig to the server and applies the login reply. With no
 * user id yet it calls the first-login endpoint; otherwise it adds userId and calls the login
 * endpoint. An empty, null or network-error reply shows a toast and hides the progress indicator.
 * A false result or an unparsable reply sends code 0 to the login handler. Success saves the
 * returned userId and login flags to preferences, then sends code 1.
 */
package com.obvetro.wewise.activity.more;

import android.os.AsyncTask;

import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.network.HttpHelper;
import com.obvetro.wewise.util.Logger;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

class QqLoginTask extends AsyncTask<Void, Integer, String> {
	private final MoreUserInfoActivity activity;

	QqLoginTask(MoreUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(Void... params) {
		return requestQqLogin(params);
	}

	protected String requestQqLogin(Void... params) {
		JSONObject js = new JSONObject();
		String str = null;
		try {
			js.put("accountBindType", "qq");
			// Appending "" turns a null field into the text "null" rather than throwing, so a
			// missing nickname is sent as "null".
			js.put("nickName",URLEncoder.encode(AppConfig.nickname + "", "utf-8"));
			js.put("imgUrl", AppConfig.imgUrl + "");
			js.put("userThirdId", AppConfig.userThirdId + "");
			// A userId of 0 is treated as having no account yet.
			if(AppConfig.userId == 0){				// 首次登陆
				str = HttpHelper
					.post(js.toString(),
					"http://203.0.113.25:8080/wewise-service/api/UserAccount_userLoginFir.do",
					"login");
			}else{						// 已经有账户，仅做绑定
				// An existing account adds its userId to the request, so the server can tie the QQ
				// identity to it.
				js.put("userId", AppConfig.userId);
				str = HttpHelper
				.post(js.toString(),
						"http://203.0.113.25:8080/wewise-service/api/UserAccount_userLogin.do",
						"login");
			}
			
		} catch (Exception e) {
			Logger.logError("qq" + e.getMessage());
		}
		return str;
	}

	@Override
	protected void onPostExecute(String result) {
		handleQqLoginResult(result);
	}

	protected void handleQqLoginResult(String result) {
		if (result == null || result.equals("") || "报告主人！网络离家出走，去火星吃麻辣烫啦~~".equals(result)) {
			activity.showToast("报告主人！网络离家出走，去火星吃麻辣烫啦~~");	
			activity.dismissProgress();			// 取消弹出框
		} else {
			Logger.logDebug(result + "---- qq");
			try {
				JSONObject js = new JSONObject(result);
				if (!js.getBoolean("result")) {
					activity.loginHandler.sendEmptyMessage(0);
					return;
				}
				// A missing "userId" throws here and is handled below as a failed login; AppConfig
				// is updated only when the value parses.
				AppConfig.userId = js.getInt("userId");	

				AppConfig.prefs.edit().putBoolean("bindqq", true)
						.commit();
				AppConfig.prefs.edit()
						.putInt("userId", AppConfig.userId).commit();
				AppConfig.prefs.edit().putBoolean("isLogin", true).commit();
				// Code 1 marks the login in preferences again and then leads to code 3, which
				// closes the screen.
				activity.loginHandler.sendEmptyMessage(1); 
				activity.showToast("登录成功");		
			} catch (JSONException e) {
				Logger.logDebug("解析登陆qq失败");
				activity.loginHandler.sendEmptyMessage(0);
			}
		}
	}
}
