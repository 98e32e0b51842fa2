/*
 * Asks the server whether a newer client exists, then opens UpdateAppActivity with the answer. The
 * background step posts the OS name and activity.currentVersion to the URL in the first execute
 * argument, using the "clientupdate" argument. The main-thread step dismisses
 * activity.progressDialog and then branches on the reply.
 */
package com.obvetro.wewise.activity.more;

import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

import com.obvetro.wewise.cn.app.AppInfo;
import com.obvetro.wewise.network.HttpHelper;
import com.obvetro.wewise.widget.ToastUtil;

class UpdateCheckTask extends AsyncTask<String, Void, String> {

	final SettingActivity activity;

	UpdateCheckTask(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {

		return requestUpdateInfo(params);
	}

	@Override
	protected void onPostExecute(String result) {

		handleUpdateResponse(result);
	}

	/**
	 * Returns null when the JSON cannot be built, and the reply handler treats that the same as a
	 * reply saying no newer version exists.
	 */
	protected String requestUpdateInfo(String... params) {
		String res = null;

		try {
			JSONObject postData = new JSONObject();
			postData.put("clientMobileOS", "android");
			postData.put("clientVersionCode", activity.currentVersion);

			res = HttpHelper.post(postData.toString(), params[0],
					"clientupdate");
		} catch (Resources.NotFoundException e) {
			return null;

		} catch (JSONException e) {
			return null;
		}

		return res;
	}

	protected void handleUpdateResponse(String result) {

		// A null or literal "null" reply means there is no update. UpdateAppActivity is opened
		// with only the title extra and no "app" extra, and a toast follows.
		if (result == null || "null".equals(result)) {
			activity.progressDialog.dismiss();
			activity.intent = new Intent("com.obvetro.wewise.activity.more.UpdateAppActivity");
			activity.intent.putExtra("title", "版本更新");
			activity.startActivity(activity.intent);
			ToastUtil.show(activity, "已经是最新版本了");
		} else {
			activity.progressDialog.dismiss();
			if ("报告主人！网络离家出走，去火星吃麻辣烫啦~~".equals(result)) {
				ToastUtil.show(activity, "报告主人！网络离家出走，去火星吃麻辣烫啦~~");
			} else {
				try {
					JSONObject obj = new JSONObject(result);
					String clientVersionCode = obj
							.getString("clientVersionCode");
					String clientUrl = obj.getString("clientUrl");
					String clientMobileOS = obj.getString("clientMobileOS");
					String clientName = obj.getString("clientName");
					// A package marked "ios" is not offered to this client, so only a toast is
					// shown.
					if (clientMobileOS.equals("ios")) {
						ToastUtil.show(activity, "没有最新版本了");
					} else {
						AppInfo info = new AppInfo();
						info.setUrl(clientUrl);
						info.setTitle(clientName);
						info.setVersionCode(clientVersionCode);

						activity.intent = new Intent(
								"com.obvetro.wewise.activity.more.UpdateAppActivity");
						activity.intent.putExtra("app", info);
						activity.intent.putExtra("title", "版本更新");
						activity.startActivity(activity.intent);
					}
				} catch (JSONException e) {
					// A reply missing any of the four keys ends here and nothing more is shown,
					// because the dialog was already dismissed above.
					e.printStackTrace();
				}

			}

		}

	}
}
