/*
 * Receives the outcome of a third-party sign-in and registers it with the login service. Errors
 * and cancellation post message 10 to FirstFragment's handler. On completion it posts the user id,
 * bind type, icon URL and platform user id. A reply with a true "result" stores the returned user
 * id, a logged-in flag and a bind flag in preferences, while the fixed network-failure text posts
 * message 3 instead.
 */
package com.obvetro.wewise.category;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.httpkit.core.util.LogUtils;
import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.network.HttpHelper;

class SinaLoginListener implements PlatformActionListener {
	final FirstFragment fragment;

	SinaLoginListener(FirstFragment outer) {
		fragment = outer;
	}

	@Override
	public void onError(Platform plat, int action, Throwable t) {
		fragment.handler.sendEmptyMessage(10);

	}

	@Override
	public void onComplete(Platform plat, int action, HashMap<String, Object> res) {

		String result = null;
		JSONObject jsonObject = new JSONObject();
		try {

			jsonObject.put("userId", AppConfig.userId);
			jsonObject.put("accountBindType", "sina");
			// loginType and imgUrl are set in AppConfig before the request, so they stay set even
			// when the login fails.
			AppConfig.loginType = 0;
			AppConfig.imgUrl = plat.getDb().getUserIcon();
			jsonObject.put("nickName", URLEncoder.encode("", "utf-8"));
			jsonObject.put("imgUrl", AppConfig.imgUrl);
			jsonObject.put("userThirdId", plat.getDb().getUserId());

			result = HttpHelper.post(jsonObject.toString(),
					"http://203.0.113.25:8080/wewise-service/api/UserAccount_userLogin.do", "login");

			LogUtils.d(result + "----result---");
			// Any reply other than the failure text is parsed as JSON; a reply that is not JSON,
			// or lacks "result" or "userId", goes to the JSONException handler, which posts
			// message 10.
			if ("报告主人！网络离家出走，去火星吃麻辣烫啦~~".equals(result)) {
				fragment.handler.sendEmptyMessage(3);
			} else {
				JSONObject jsonObj = new JSONObject(result);
				boolean b = jsonObj.getBoolean("result");
				// A false "result" changes no preferences and posts no message.
				if (b) {
					int userId = jsonObj.getInt("userId");
					AppConfig.userId = userId;
					AppConfig.prefs.edit().putInt("userId", userId)
							.commit();
					AppConfig.prefs.edit().putBoolean("isLogin", true)
							.commit();
					AppConfig.prefs.edit().putBoolean("bindsina", true)
							.commit();
				}
			}
		} catch (JSONException e) {
			LogUtils.d("sina登陆解析出错");
			fragment.handler.sendEmptyMessage(10);
		} catch (UnsupportedEncodingException e) {
			LogUtils.d("sina登陆解析转码出错");
		}

	}

	@Override
	public void onCancel(Platform plat, int action) {
		fragment.handler.sendEmptyMessage(10);
	}

}
