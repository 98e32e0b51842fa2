/*
 * Fetches, off the UI thread, the comment stories for one content item and, when fetchCount is
 * set, its read count, then merges them into the activity on the UI thread. doInBackground may
 * post the item id for the count, then asks the activity for user comments. onPostExecute parses
 * both replies. The comment JSON is the task result, while the count reply travels through the
 * shared activity.readCountReply field.
 */
package com.obvetro.wewise.activity.content;

import android.os.AsyncTask;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.obvetro.wewise.cn.content.DetailContent;
import com.obvetro.wewise.cn.content.DetailContentStory;
import com.obvetro.wewise.network.HttpHelper;
import com.obvetro.wewise.util.JsonParser;
import com.obvetro.wewise.widget.ToastUtil;

class ContentFetchTask extends AsyncTask<Void, Void, String> {

    final DetailContentActivity activity;
    private final boolean fetchCount;
    private final DetailContent content;
    private final int dragType;
    private final int userComId;

    ContentFetchTask(DetailContentActivity activity, boolean fetchCount, DetailContent content, int dragType, int userComId) {
        this.activity = activity;
        this.fetchCount = fetchCount;
        this.content = content;
        this.dragType = dragType;
        this.userComId = userComId;
    }

    @Override
    protected String doInBackground(Void... params) {
        return fetchDetail(params);
    }

    @Override
    protected void onPostExecute(String result) {
        showDetail(result);
    }

    /**
     * If building the count request throws JSONException, the comment query is skipped and null is
     * returned, which showDetail then treats as a failure.
     */
    protected String fetchDetail(Void... params) {
        String comments = null;
        try {
            JSONObject countRequest = new JSONObject();
            if (fetchCount) {
                countRequest.put("kConId", content.getWordCount());
                // The count response is kept in activity.readCountReply and parsed in showDetail,
                // so a second such task running at the same time overwrites it.
                activity.readCountReply = HttpHelper.post(countRequest.toString(),
                        "http://203.0.113.10:8080/app-service/api/UserRead_getCountBykConId.do",
                        "recordRead");
            }
            // dragType and userComId are passed straight to the activity's query together with the
            // item id from getWordCount.
            comments = activity.queryUserComments(dragType, content.getWordCount(), userComId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return comments;
    }

    protected void showDetail(String result) {
        super.onPostExecute(result);
        // A null result and the fixed error text both show that text as a toast and skip all
        // parsing, so nothing is merged.
        if (result == null
                || result
                .equals("报告主人！网络离家出走，去火星吃麻辣烫啦~~")) {
            ToastUtil.show(activity.getApplicationContext(),
                    "报告主人！网络离家出走，去火星吃麻辣烫啦~~");
        } else {
            JSONObject response = null;
            try {
                if (fetchCount) {
                    // readCountReply is read only when fetchCount is true, the same condition
                    // under which fetchDetail set it.
                    response = new JSONObject(activity.readCountReply);
                    if (response != null && response.has("Count")) {
                        // The server's Count value is written into the same content object through
                        // setContentId before the merge.
                        content.setContentId(response.getInt("Count"));
                    }
                }
                List<DetailContentStory> comments = JsonParser.parseComments(result);
                // mergeStories may return null, and then the update listener is not called.
                // dragType goes to both the merge and the listener.
                DetailContent nContent = activity.mergeStories(content, comments, dragType);
                if (nContent != null) {
                    activity.updateListener.onResult(activity.currentIndex, nContent, dragType);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
