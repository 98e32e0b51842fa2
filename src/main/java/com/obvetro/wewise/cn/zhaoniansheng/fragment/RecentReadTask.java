/*
 * Loads the user's most recent reading in the background and acts on it on the main thread.
 * doInBackground posts {"userId": ...} to the URL given to execute, and a JSON or parse failure
 * yields null. handleResult shows a toast for null or for the network-error text, an alert when
 * kConId is -1, or otherwise starts ContentFetchTask with that id.
 */
package com.obvetro.wewise.cn.zhaoniansheng.fragment;

import android.os.AsyncTask;

import com.obvetro.wewise.R;
import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.network.HttpHelper;
import com.obvetro.wewise.widget.AlertUtil;
import com.obvetro.wewise.widget.ToastUtil;

import org.apache.http.ParseException;
import org.json.JSONException;
import org.json.JSONObject;

// 获取最近阅读的网络请求
class RecentReadTask extends AsyncTask<String, Void, String> {
	final MainActivity activity;
	RecentReadTask(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	protected String doInBackground(String... params) {
		return requestRecentRead(params);
	}

	@Override
	protected void onPostExecute(String result) {
		handleResult(result);
	}

	protected String requestRecentRead(String... params) {
		String result = null;
		try {
			JSONObject postMap = new JSONObject();
			postMap.put("userId", AppConfig.userId);
			result = HttpHelper.post(postMap.toString(), params[0],
					"recordRead");

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	protected void handleResult(String result) {
		super.onPostExecute(result);
		// 访问网络失败情况
		if (result == null) {
			activity.dismissLoadingDialog();
			ToastUtil.showToast(activity, "报告主人！网络离家出走，去火星吃麻辣烫啦~~");

			// 返回内容为网络错误提示的情况
		} else if ("报告主人！网络离家出走，去火星吃麻辣烫啦~~".equals(result)) {
			activity.dismissLoadingDialog();
			ToastUtil.showToast(activity, result);

		} else {
			com.httpkit.core.util.LogUtils.d(result + "---result-----read");
			// 正常访问网络情况
			JSONObject jog;
			int kConId;
			try {
				jog = new JSONObject(result);
				// A missing or non-integer kConId throws JSONException and lands in the catch
				// below, which only closes the dialog.
				kConId = jog.getInt("kConId");
				// kConId为-1时提示用户
				if (kConId == -1) {
					activity.dismissLoadingDialog();
					AlertUtil.showAlert(activity.getString(R.string.toast_recentread_str), activity);
				} else {
					// The loading dialog is left open on this path; ContentFetchTask receives this
					// task and the content id.
					ContentFetchTask task = new ContentFetchTask(this, kConId);
					task.execute();
				}
			} catch (JSONException e) {
				activity.dismissLoadingDialog();
				e.printStackTrace();
			}
		}
	}

}
