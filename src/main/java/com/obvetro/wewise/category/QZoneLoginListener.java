/*
 * Handles the ShareSDK result of a QQ login. onComplete builds a JSON body from AppConfig.userId
 * and the platform's stored user id and icon, posts it through HttpHelper and reads the reply
 * string. When the reply's "result" is true, it stores the returned userId in AppConfig and sets
 * the isLogin and bindqq preferences. Error, cancel and JSON failures each send message 10 to the
 * fragment's handler, and the network-error reply sends message 3. State passes only through
 * AppConfig statics and the fragment's handler.
 */
package com.obvetro.wewise.category;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.network.HttpHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class QZoneLoginListener implements PlatformActionListener {

    final FirstFragment fragment;

    QZoneLoginListener(FirstFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        fragment.handler.sendEmptyMessage(10);

    }

    @Override
    public void onComplete(Platform platform, int action, HashMap res) {
        JSONObject json = new JSONObject();
        try {

            json.put("userId", AppConfig.userId);
            json.put("accountBindType", "qq");

            // Set before the request, so loginType and avatarUrl keep these values even when the
            // post fails or the server answers false.
            AppConfig.loginType = 1;
            AppConfig.avatarUrl = platform.getDb().getUserIcon();
            json.put("nickName", URLEncoder.encode("", "utf-8"));

            json.put("imgUrl", AppConfig.avatarUrl);
            json.put("userThirdId", platform.getDb().getUserId());
            String url = "http://203.0.113.10:8080/wewise-service/api/UserAccount_userLogin.do";
            String result = HttpHelper.post(json.toString(), url, "login");

            com.httpkit.core.util.LogUtils.d(result + "----result---");
            // A null reply sends no handler message, and a false result changes nothing.
            if (result != null) {
                if ("报告主人！网络离家出走，去火星吃麻辣烫啦~~".equals(result)) {
                    fragment.handler.sendEmptyMessage(3);
                } else {
                    JSONObject resJson = new JSONObject(result);
                    boolean status = resJson.getBoolean("result");
                    if (status) {
                        AppConfig.userId = resJson.getInt("userId");
                        // Each line opens its own editor and commits it synchronously.
                        AppConfig.prefs.edit().putBoolean("isLogin", true).commit();
                        AppConfig.prefs.edit().putBoolean("bindqq", true).commit();
                    }
                }
            }
        } catch (JSONException e) {
            com.httpkit.core.util.LogUtils.d("登陆解析出错");
            fragment.handler.sendEmptyMessage(10);
        } catch (UnsupportedEncodingException e) {
            com.httpkit.core.util.LogUtils.d("登陆解析转码出错");
        }

    }

    @Override
    public void onCancel(Platform platform, int action) {
        fragment.handler.sendEmptyMessage(10);
    }
}
