package com.obvetro.wewise.activity.more;

import android.os.AsyncTask;

import com.obvetro.wewise.common.AppConfig;
import com.obvetro.wewise.widget.ToastUtil;
import com.obvetro.wewise.network.HttpHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

class FeedbackSubmitTask extends AsyncTask<String, Integer, Void> {
	private final FeedbackActivity activity;
	private final String feedbackText;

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
			HttpHelper.post(jo.toString(), params[0], "feedback");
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
		activity.dismissProgress();

		activity.feedbackEdit.setText("");
		ToastUtil.show(activity, "发送成功");
	}
}
