/*
 * Logs in by device identity on a background thread and reads the returned userId on the UI
 * thread. A stored non-empty deviceId preference is preferred; otherwise the telephony id is used,
 * with a random UUID as fallback, and the chosen value is saved so later runs reuse it. The id is
 * posted to the URL given as the first execute argument. Results go through LoginActivity's
 * handler: message 2 leads on to the main screen, and message 0 to the failure toast.
 */
package com.obvetro.wewise.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.network.HttpHelper;

class DeviceLoginTask extends AsyncTask<String, Void, String> {
    final LoginActivity activity;

    DeviceLoginTask(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(String... params) {
        return requestDeviceLogin(params);
    }

    @Override
    protected void onPostExecute(String result) {
        onDeviceLoginResult(result);
    }

    protected String requestDeviceLogin(String... params) {
        if (AppConfig.prefs.contains("deviceId")
                && !AppConfig.prefs.getString("deviceId", "").equals("")) {
            // The branch already checked that the key exists with a non-empty value, so this
            // default is never returned, though newDeviceId() still runs to build it.
            AppConfig.deviceId = AppConfig.prefs.getString(
                    "deviceId",
                    newDeviceId());
        } else {
            AppConfig.deviceId = ((TelephonyManager) this.activity
                    .getSystemService(Context.TELEPHONY_SERVICE))
                    .getDeviceId();
            if (AppConfig.deviceId == null
                    || "".equals(AppConfig.deviceId)) {
                AppConfig.deviceId = newDeviceId();
            }
            AppConfig.prefs.edit()
                    .putString("deviceId",
                            AppConfig.deviceId)
                    .commit();
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("account", AppConfig.deviceId);
            // params[0] is the endpoint, so execute must receive at least one argument or this
            // throws ArrayIndexOutOfBoundsException.
            return HttpHelper.post(jsonObject
                    .toString(), params[0],
                    "account");
        } catch (JSONException e) {
            return null;
        }
    }

    private static String newDeviceId() {
        return UUID.randomUUID().toString();
    }

    protected void onDeviceLoginResult(String jsonStrAcount) {
        // A null or empty reply, or one equal to the fixed network message, means there is nothing
        // to parse, so progress is hidden and a toast is shown instead.
        if (jsonStrAcount == null || jsonStrAcount.equals("")
                || "报告主人！网络离家出走，去火星吃麻辣烫啦~~".equals(jsonStrAcount)) {
            this.activity.showToast("报告主人！网络离家出走，去火星吃麻辣烫啦~~");
            this.activity.hideProgress();
            return;
        }
        try {
            AppConfig.userId = new JSONObject(jsonStrAcount).getInt("userId");
            AppConfig.prefs.edit()
                    .putInt("userId", AppConfig.userId).commit();
            this.activity.handler.sendEmptyMessage(2);
        } catch (JSONException e) {
            this.activity.handler.sendEmptyMessage(0);
        }
    }
}
