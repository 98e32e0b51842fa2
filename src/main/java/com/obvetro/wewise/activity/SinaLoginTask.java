/*
 * Sina counterpart of the QQ login flow. On a background thread it posts the Sina identity from
 * AppConfig, using the first-login endpoint when userId is 0 and otherwise the regular endpoint
 * with userId added. On the UI thread, a usable reply whose result is true saves userId and the
 * bindsina and isLogin flags and sends message 1, and LoginHandler then opens the main screen. Any
 * other reply ends in a toast or message 0.
 */
package com.obvetro.wewise.activity;

import android.os.AsyncTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.network.HttpHelper;
import com.obvetro.wewise.util.Logger;

class SinaLoginTask extends AsyncTask<Void, Void, String> {
    final LoginActivity activity;

    SinaLoginTask(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(Void... params) {
        return requestLogin(params);
    }

    @Override
    protected void onPostExecute(String result) {
        onLoginResult(result);
    }

    protected String requestLogin(Void... params) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("accountBindType", "sina");
            jsonObject.put("nickName",
                    URLEncoder.encode(AppConfig.nickname, "utf-8"));
            jsonObject.put("imgUrl", AppConfig.imgUrl);
            jsonObject.put("userThirdId", AppConfig.userThirdId);
            // Returning from inside the try means the extra userId field is added only on the
            // regular-login path.
            if (AppConfig.userId == 0) {
                return HttpHelper
                        .post(jsonObject.toString(),
                                "http://203.0.113.25:8080/wewise-service/api/UserAccount_userLoginFir.do",
                                "login");
            }
            jsonObject.put("userId", AppConfig.userId);
            return HttpHelper
                    .post(jsonObject.toString(),
                            "http://203.0.113.25:8080/wewise-service/api/UserAccount_userLogin.do",
                            "login");
        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (UnsupportedEncodingException e2) {
            e2.printStackTrace();
        }
        // This null is reached only after a caught JSON or encoding error, and onLoginResult
        // treats it as a network failure.
        return null;
    }

    protected void onLoginResult(String jsonStrLogin) {
        if (jsonStrLogin == null || jsonStrLogin.equals("")
                || "报告主人！网络离家出走，去火星吃麻辣烫啦~~".equals(jsonStrLogin)) {
            // Here progress is hidden before the toast, and a null, empty or network-message reply
            // skips parsing entirely.
            this.activity.hideProgress();
            this.activity.showToast("报告主人！网络离家出走，去火星吃麻辣烫啦~~");
            return;
        }
        Logger.logDebug(String
                .valueOf(jsonStrLogin)
                + "----sina");
        try {
            // A false result, or a reply lacking result or userId, sends message 0 so LoginHandler
            // shows the failure toast.
            if (!new JSONObject(jsonStrLogin).getBoolean("result")) {
                this.activity.handler.sendEmptyMessage(0);
                return;
            }
            AppConfig.userId = new JSONObject(jsonStrLogin)
                    .getInt("userId");
            AppConfig.prefs.edit()
                    .putBoolean("bindsina", true).commit();
            AppConfig.prefs.edit()
                    .putInt("userId", AppConfig.userId).commit();
            AppConfig.prefs.edit()
                    .putBoolean("isLogin", true).commit();
            this.activity.handler.sendEmptyMessage(1);
            this.activity.showToast("登录成功");
        } catch (JSONException e) {
            this.activity.handler.sendEmptyMessage(0);
        }
    }
}
