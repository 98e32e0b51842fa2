/*
 * Checks the server for a client update and, if the reply is not marked for iOS, hands the update
 * to the fragment's handler as message 273 to show the update dialog. requestUpdate posts the OS
 * name and the fragment's appVersion to the URL passed as the first argument, and showUpdate
 * parses the reply into an AppInfo. A null reply, the literal text "null" or the network-error
 * text leads to nothing, and JSON errors are reported to StatService.
 */
package com.obvetro.wewise.category;

import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Message;

import com.obvetro.wewise.cn.app.AppInfo;
import com.obvetro.wewise.network.HttpHelper;
import com.tencent.stat.StatService;

import org.json.JSONException;
import org.json.JSONObject;

class UpdateCheckTask extends AsyncTask<String, String, String> {

    final FirstFragment fragment;

    UpdateCheckTask(FirstFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected String doInBackground(String... params) {
        return requestUpdate(params);
    }

    @Override
    protected void onPostExecute(String result) {
        showUpdate(result);
    };

    protected String requestUpdate(String... params) {

        String update_result = null;
        try {
            JSONObject param = new JSONObject();
            param.put("clientMobileOS", "android");
            param.put("clientVersionCode", fragment.appVersion);
            update_result = HttpHelper.post(param.toString(), params[0],
                "clientupdate");
        } catch (Resources.NotFoundException e) {
        } catch (JSONException e) {
        }

        return update_result;
    }

    protected void showUpdate(String result) {
        if (result != null && !"null".equals(result)) {
            try {
                if ("报告主人！网络离家出走，去火星吃麻辣烫啦~~".equals(result)) {

                } else {
                    // All six fields are read with getters that throw on a missing key, so a reply
                    // that lacks any of them offers no update.
                    JSONObject updateJson = new JSONObject(result);
                    boolean isNeedUpdate = updateJson.getBoolean("clientCoerce");// 版本是否强制更新
                                                                                 // false否

                    String appversion = updateJson.getString("clientVersionCode");// APP版本
                    String notes = updateJson.getString("notes");

                    String url = updateJson.getString("clientUrl");

                    String app = updateJson.getString("clientMobileOS");

                    String clientName = updateJson.getString("clientName");// 安装包名称

                    // Only a reply not marked "ios" becomes an update: for example, "android"
                    // passes while "ios" is dropped.
                    if (!app.equals("ios")) {
                        AppInfo updateInfo = new AppInfo();
                        updateInfo.setUrl(url);
                        updateInfo.setTitle(clientName);
                        updateInfo.setVersionCode(appversion);
                        updateInfo.setNotes(notes);
                        updateInfo.setForced(isNeedUpdate);
                        Message update = fragment.handler.obtainMessage();
                        update.obj = updateInfo;
                        update.what = 273;
                        fragment.handler.sendMessage(update);
                    }
                }

            } catch (JSONException e) {
                StatService.reportException(fragment.activity, e);
            }
        }
    }
}
