/*
 * Posts the user's feedback text and user id to the server in the background. Back on the UI
 * thread it hides the progress indicator and then either reports a network failure or clears the
 * saved draft and the input box. The server reply is carried between the two phases in the reply
 * field.
 */
package com.obvetro.wewise.activity.more;

import android.os.AsyncTask;

import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.widget.ToastUtil;
import com.obvetro.wewise.network.HttpHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

class FeedbackSubmitTask extends AsyncTask<String, Integer, Void> {
	private final FeedbackActivity activity;
	private final String feedbackText;
	/**
	 * Set only in the background phase and read in showSendResult; it stays null if building the
	 * request throws or the post returns null.
	 */
	private String reply;

	FeedbackSubmitTask(FeedbackActivity activity, String feedbackText) {
		this.activity = activity;
		this.feedbackText = feedbackText;
	}

	@Override
	protected Void doInBackground(String... params) {
		return submitFeedback(params);
	}

	protected Void submitFeedback(String... params) {		// 上传用户反馈意见
		try {
			JSONObject jo = new JSONObject();
			jo.put("userId", AppConfig.userId);
			jo.put("feedback", URLEncoder.encode(feedbackText, "utf-8"));
			// params[0] must hold the target URL; executing the task with no arguments makes this
			// index throw.
			reply = HttpHelper.post(jo.toString(), params[0], "feedback");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		showSendResult(result);
	}

	protected void showSendResult(Void result) {
		super.onPostExecute(result);
		activity.hideProgress();

		// The network-error text is treated the same as no reply; any other reply counts as
		// success without being parsed.
		if (reply == null || reply.equals("报告主人！网络离家出走，去火星吃麻辣烫啦~~")) {
			ToastUtil.show(activity, "报告主人！网络离家出走，去火星吃麻辣烫啦~~");
			return;
		}
		// On success the stored draft is removed and committed synchronously, so a reopened screen
		// starts empty.
		AppConfig.prefs.edit().remove("feedback_draft").commit();
		activity.feedbackEdit.setText("");
		ToastUtil.show(activity, "发送成功");
	}
}
