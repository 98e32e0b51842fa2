/*
 * Sends the QQ identity held in AppConfig to the server on a background thread and handles the
 * reply on the UI thread. A userId of 0 means no account is known yet, so the first-login endpoint
 * is used; otherwise userId is added and the regular login endpoint is called. A successful result
 * saves userId and the bindqq and isLogin flags, then sends message 1 so LoginHandler opens the
 * main screen.
 */
package com.obvetro.wewise.activity;

import android.os.AsyncTask;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.network.HttpHelper;
import com.obvetro.wewise.util.Logger;

class QqLoginTask extends AsyncTask<Void, Void, String> {
    final LoginActivity activity;

    QqLoginTask(LoginActivity activity) {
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
        String jsonStrLogin;
        try {
            jsonObject.put("accountBindType", "qq");
            // The nickname is URL-encoded as UTF-8 before it goes into the JSON; any exception
            // here, including from a null nickname, is caught below and yields a null result.
            jsonObject.put("nickName",
                    URLEncoder.encode(AppConfig.nickname, "utf-8"));
            jsonObject.put("imgUrl", AppConfig.imgUrl);
            jsonObject.put("userThirdId", AppConfig.userThirdId);
            if (AppConfig.userId == 0) {
                jsonStrLogin = HttpHelper
                        .post(jsonObject.toString(),
                                "http://203.0.113.25:8080/wewise-service/api/UserAccount_userLoginFir.do",
                                "login");
            } else {
                jsonObject.put("userId", AppConfig.userId);
                jsonStrLogin = HttpHelper.post(jsonObject.toString(),
                        "http://203.0.113.25:8080/wewise-service/api/UserAccount_userLogin.do",
                        "login");
            }
        } catch (Exception e) {
            Logger.logError("qq" + e.getMessage());
            jsonStrLogin = null;
        }
        return jsonStrLogin;
    }

    protected void onLoginResult(String jsonStrLogin) {
        if (jsonStrLogin == null || jsonStrLogin.equals("")
                || "报告主人！网络离家出走，去火星吃麻辣烫啦~~".equals(jsonStrLogin)) {
            this.activity.showToast("报告主人！网络离家出走，去火星吃麻辣烫啦~~");
            this.activity.hideProgress();
            return;
        }
        Logger.logDebug(String
                .valueOf(jsonStrLogin)
                + "---- qq");
        try {
            // The reply is parsed twice, once for result and once for userId; a false result
            // counts as a failed login and userId is never read.
            if (!new JSONObject(jsonStrLogin).getBoolean("result")) {
                this.activity.handler.sendEmptyMessage(0);
                return;
            }
            AppConfig.userId = new JSONObject(jsonStrLogin)
                    .getInt("userId");
            // Each flag is written with its own synchronous commit, and userId is persisted so
            // later launches can reuse it.
            AppConfig.prefs.edit()
                    .putBoolean("bindqq", true).commit();
            AppConfig.prefs.edit()
                    .putInt("userId", AppConfig.userId).commit();
            AppConfig.prefs.edit()
                    .putBoolean("isLogin", true).commit();
            this.activity.handler.sendEmptyMessage(1);
            this.activity.showToast("登录成功");
        } catch (JSONException e) {
            Logger.logDebug("解析登陆qq失败");
            this.activity.handler.sendEmptyMessage(0);
        }
    }
}
