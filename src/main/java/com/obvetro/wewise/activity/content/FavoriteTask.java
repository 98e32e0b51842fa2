/*
 * Sends the current content's favorite state to a server URL, passed as the first execute
 * argument, and mirrors a successful reply into the isCollect column of t_kconid_content. The
 * request carries the user id, the content id and isRecommended() under isFavorite. The reply
 * handler reads isRecommended() again on the UI thread to choose between the add and remove
 * outcomes. Both steps read activity.currentContent, so if it changes between them, the row and
 * message used change with it.
 */
package com.obvetro.wewise.activity.content;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.db.DatabaseHelper;
import com.obvetro.wewise.network.HttpHelper;
import com.obvetro.wewise.widget.ToastUtil;

class FavoriteTask extends AsyncTask<String, Void, String> {

    final DetailContentActivity activity;

    FavoriteTask(DetailContentActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(String... params) {
        return sendFavorite(params);
    }

    @Override
    protected void onPostExecute(String result) {
        handleFavoriteResult(result);
    }

    /**
     * params[0] must be the URL, so calling execute with no argument throws in the background.
     * With no current content nothing is sent and null is returned, which handleFavoriteResult
     * ignores.
     */
    protected String sendFavorite(String... params) {
        String result = null;
        if (activity.currentContent != null) {
            JSONObject request = new JSONObject();
            try {
                request.put("userId", AppConfig.userId);
                request.put("kConId", activity.currentContent.getWordCount());
                request.put("isFavorite", activity.currentContent.isRecommended());
                result = HttpHelper.post(
                        request.toString(),
                        params[0], "favorite");
            } catch (JSONException e) {
                e.printStackTrace();
                result = null;
            }
        }
        return result;
    }

    protected void handleFavoriteResult(String result) {
        if (result != null) {
            // The fixed error text is shown as it is. Any other reply must be JSON with a boolean
            // result field, or a JSONException is printed and nothing changes.
            if ("报告主人！网络离家出走，去火星吃麻辣烫啦~~".equals(result)) {
                ToastUtil.show(activity.getApplicationContext(), result);
            } else {
                com.httpkit.core.util.LogUtils.d(result + "collect---");
                JSONObject respJson;
                try {
                    respJson = new JSONObject(result);
                    boolean ok = respJson.getBoolean("result");
                    SQLiteDatabase database = DatabaseHelper.getInstance(activity
                            .getApplicationContext()).getWritableDatabase();
                    ContentValues values = new ContentValues();
                    // isRecommended() decides which operation this reply answers: true means add
                    // and false means remove. ok then picks success or failure.
                    if (activity.currentContent.isRecommended()) {
                        if (ok) {
                            new ToastUtil(activity.getApplicationContext(), "收藏成功")
                                    .show();
                            // The local row is updated only on success, keyed by getWordCount as
                            // kConId. A failure leaves isCollect untouched.
                            values.put("isCollect", 1);
                            database.update("t_kconid_content", values,
                                    "kConId = ?", new String[]{activity.currentContent
                                            .getWordCount() + ""});

                        } else {
                            new ToastUtil(activity.getApplicationContext(), "收藏失败").show();
                        }
                    } else {
                        if (ok) {
                            ToastUtil.show(activity.getApplicationContext(), "取消收藏");
                            // A confirmed removal sets isCollect back to 0 on the same kConId row.
                            values.put("isCollect", 0);
                            database.update("t_kconid_content", values,
                                    "kConId = ?", new String[]{activity.currentContent
                                            .getWordCount() + ""});
                        } else {
                            ToastUtil.show(activity.getApplicationContext(), "取消收藏失败");
                        }


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
