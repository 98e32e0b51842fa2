/*
 * Sends the user id to the URL given to execute and reacts to the plain-text reply on the UI
 * thread. A reply of exactly "1" opens SignSuccActivity with the daytask_sign title and registers
 * this activity with MyApplication. Any other non-null reply, apart from the fixed message string,
 * toasts a failure text.
 */
package com.obvetro.wewise.activity.add;

import android.content.Intent;
import android.os.AsyncTask;

import com.obvetro.wewise.R;
import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.network.HttpHelper;
import com.obvetro.wewise.util.MyApplication;
import com.obvetro.wewise.widget.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class SignTask extends AsyncTask<String, Void, String> {
	final SignActivity activity;

	SignTask(SignActivity activity) {

		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		return requestSignScore(params);
	}

	protected String requestSignScore(String... params) {
		String signRes = null;

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userId", AppConfig.userId);

			signRes = HttpHelper.post(jsonObject.toString(), params[0],
					"userScore");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return signRes;

	}

	@Override
	protected void onPostExecute(String result) {

		showSignResult(result);
	}

	protected void showSignResult(String signRes) {
		// A null reply, including one left by a JSONException, returns with no feedback to the
		// user.
		if (signRes == null) {
			return;
		}
		if ("报告主人！网络离家出走，去火星吃麻辣烫啦~~".equals(signRes)) {
			ToastUtil.show(activity, signRes);
			return;
		}
		if (signRes.equals("1")) {
			Intent intent = new Intent(activity, SignSuccActivity.class);
			intent.putExtra("title",
					activity.getString(R.string.daytask_sign));
			activity.startActivity(intent);
			MyApplication.getInstance().addActivity(activity);
		} else {
			ToastUtil.show(activity, "签到失败");
		}
	}

}
