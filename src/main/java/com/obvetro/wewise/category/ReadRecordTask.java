/*
 * Looks up the user's most recent reading record and opens it. requestRecord posts the user id as
 * JSON to the URL passed as the first execute argument. showRecord then shows the network-error
 * text as a toast, alerts that there is no record when kConId is -1, or starts a ContentFetchTask
 * for that id.
 */
package com.obvetro.wewise.category;

import android.os.AsyncTask;

import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.network.HttpHelper;
import com.obvetro.wewise.widget.AlertUtil;
import com.obvetro.wewise.widget.ToastUtil;

import org.apache.http.ParseException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于请求阅读记录的异步任务
 */
class ReadRecordTask extends AsyncTask<String, String, String> {

    final FirstFragment fragment;

    ReadRecordTask(FirstFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected String doInBackground(String... params) {
        return requestRecord(params);
    }

    @Override
    protected void onPostExecute(String result) {
        showRecord(result);
    };

    protected String requestRecord(String... params) {
        JSONObject json = new JSONObject();
        try {
            json.put("userId", AppConfig.userId);
            // The caller must supply the URL as params[0]; JSON or parse failures fall through and
            // return null.
            return HttpHelper.post(json.toString(), params[0], "recordRead");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    protected void showRecord(String result) {
        super.onPostExecute(result);
        if (result != null) {
            if ("报告主人！网络离家出走，去火星吃麻辣烫啦~~".equals(result)) {
                ToastUtil.show(fragment.getActivity(), result);
            } else {

                System.out.println(result + "---result-----read");
                int kConId = -1;
                try {
                    JSONObject res = new JSONObject(result);
                    // getInt throws a JSONException when the key is missing, and that exception is
                    // only printed, so nothing is shown to the user.
                    kConId = res.getInt("kConId");
                    if (kConId == -1) {
                        AlertUtil.showAlert("没有最近的阅读记录", fragment.getActivity());
                    } else {
                        // Passes this task as the owner so that ContentFetchTask can reach the
                        // fragment through owner.fragment.
                        ContentFetchTask task = new ContentFetchTask(this, kConId);
                        task.execute();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }
}
