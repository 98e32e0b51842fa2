/*
 * Posts the ids in activity.readList to a server URL, passed as the first execute argument, with
 * the userScore tag. Each id becomes an object that pairs it with the activity's categoryId. The
 * array is sent as listConId together with the user id. The reply is ignored, and JSON errors are
 * only printed.
 */
package com.obvetro.wewise.activity.content;

import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.network.HttpHelper;

class UploadScoreTask extends AsyncTask<String, Void, Void> {

    final DetailContentActivity activity;

    UploadScoreTask(DetailContentActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(String... params) {
        return uploadScores(params);
    }

    protected Void uploadScores(String... params) {
        try {
            JSONArray ids = new JSONArray();
            int len = activity.readList.size();
            // For a readList of 5 and 9, the array holds two objects, each with the same
            // categoryId and with kConId 5 and 9.
            for (int i = 0; i < len; i++) {
                JSONObject data = new JSONObject();
                data.put("categoryId", activity.categoryId);
                data.put("kConId", activity.readList.get(i));
                ids.put(data);
            }
            JSONObject post = new JSONObject();
            post.put("listConId", ids);
            post.put("userId", AppConfig.userId);
            HttpHelper.post(post.toString(), params[0],
                    "userScore");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
