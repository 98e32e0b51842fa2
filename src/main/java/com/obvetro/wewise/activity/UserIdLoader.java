/*
 * Looks up the server's userId for the application's deviceId with a direct HTTP call and stores
 * it both in AppConfig.userId and in the userId preference. A null or network-message reply
 * instead clears the static networkOk flag and leaves userId unchanged.
 */
package com.obvetro.wewise.activity;

import org.json.JSONException;
import org.json.JSONObject;

import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.network.HttpHelper;

class UserIdLoader implements Runnable {
    final ObvetroApplication app;

    UserIdLoader(ObvetroApplication application) {
        this.app = application;
    }

    @Override
    public void run() {
        JSONObject jsonObject = new JSONObject();
        String jsonStr;
        try {
            jsonObject.put("account", this.app.deviceId);
            jsonStr = HttpHelper
                    .post(jsonObject.toString(),
                            "http://203.0.113.25:8080/wewise-service/api/User_queryByUserDeviceId.do",
                            "account");
            if (jsonStr == null || jsonStr.equals("报告主人！网络离家出走，去火星吃麻辣烫啦~~")) {
                // networkOk is static on ObvetroApplication, so every reader sees this failure,
                // not just this instance.
                ObvetroApplication.networkOk = false;
                return;
            }
            AppConfig.userId = new JSONObject(jsonStr)
                    .getInt("userId");
            AppConfig.prefs.edit()
                    .putInt("userId", AppConfig.userId).commit();
        } catch (JSONException e) {
            // A reply without an integer userId is only logged; userId and networkOk keep their
            // previous values.
            e.printStackTrace();
        }
    }
}
