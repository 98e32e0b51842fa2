/*
 * Fetches one content item by id off the UI thread and opens it in the detail screen.
 * requestContent posts a JSON body holding the user id and a one-element kConIds array.
 * showContent then either shows the same fixed text that UiHandler shows for message 3 as a toast,
 * or parses the reply into a list and starts the detail activity with it. ReadRecordTask starts
 * this task, and its fragment supplies the activity.
 */
package com.obvetro.wewise.category;

import android.content.Intent;
import android.os.AsyncTask;

import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.network.HttpHelper;
import com.obvetro.wewise.util.JsonParser;
import com.obvetro.wewise.util.MyApplication;
import com.obvetro.wewise.widget.ToastUtil;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于查看阅读记录内容的异步任务
 */
class ContentFetchTask extends AsyncTask<Void, Void, String> {

    final ReadRecordTask owner;
    private final int contentId;

    ContentFetchTask(ReadRecordTask owner, int contentId) {
        this.owner = owner;
        this.contentId = contentId;
    }

    @Override
    protected String doInBackground(Void... params) {
        return requestContent(params);
    }

    @Override
    protected void onPostExecute(String result) {
        showContent(result);
    };

    protected String requestContent(Void... params) {

        JSONObject json = new JSONObject();
        JSONArray array = new JSONArray();
        // The server takes an array of ids, so the single id is wrapped: for example, 42 becomes
        // [42].
        array.put(contentId);
        String result = null;
        try {
            json.put("kConIds", array);
            json.put("userId", AppConfig.userId);
            String url = "http://203.0.113.10:8080/wewise-service/api/Content_getByKconId.do";
            result = HttpHelper.post(json.toString(), url,
                "content");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    protected void showContent(String result) {
        // A null result, such as after a JSONException in requestContent, shows nothing.
        if (result != null) {
            if ("报告主人！网络离家出走，去火星吃麻辣烫啦~~".equals(result)) {
                ToastUtil.show(owner.fragment.getActivity(), result);
            } else {
                List contents = JsonParser.parseContents(result);
                Intent intent = new Intent("com.obvetro.wewise.DetailContentActivity");
                intent.putExtra("conId", contentId);
                intent.putExtra("title", "最近阅读");
                // The parsed list is cast to Serializable for the extra, so the parser must return
                // a serializable list or this cast throws.
                intent.putExtra("data", (Serializable) contents);

                MyApplication.getInstance().addActivity(owner.fragment.getActivity());
                owner.fragment.startActivity(intent);
            }
        }
    }

}
