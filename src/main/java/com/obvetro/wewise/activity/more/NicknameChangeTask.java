/*
 * Uploads a new nickname for the current user from the user-info screen and interprets the
 * server's JSON reply. The background phase builds the request from AppConfig.userId and the
 * activity's nickname field. The UI phase hides the progress indicator and then shows a network
 * error, a duplicate-name message or a too-many-changes message. On success it stores the nickname
 * in AppConfig, broadcasts the change and closes the screen.
 */
package com.obvetro.wewise.activity.more;

import android.content.Intent;
import android.os.AsyncTask;

import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.widget.ToastUtil;
import com.obvetro.wewise.network.HttpHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

class NicknameChangeTask extends AsyncTask<String, Integer, String> {
	private final MoreUserInfoActivity activity;

	NicknameChangeTask(MoreUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		return submitNicknameChange(params);
	}

	protected String submitNicknameChange(String... params) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("userId",AppConfig.userId);
			// The encoded form is kept in a local variable, so activity.nickname keeps the raw
			// text that is later copied into AppConfig.nickname.
			String nickname = URLEncoder.encode(activity.nickname,"utf-8");
			jo.put("imgFile","");
			jo.put("nickname",nickname.trim());
			// params[0] must be the request URL. Only JSON and encoding failures are caught, and
			// both of them lead to a null result.
			return HttpHelper.post(jo.toString(), params[0], "info");		// 把用户昵称上传至服务器
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		handleNicknameChangeResult(result);
	}

	protected void handleNicknameChangeResult(String result) {
		activity.dismissProgress();
		com.httpkit.core.util.LogUtils.d(result+"---result");
		// Null means the request could not be built or the post returned nothing; both of these
		// cases show the same network-error toast as the branch below.
		if(result == null){
			ToastUtil.show(activity.getApplicationContext(), "报告主人！网络离家出走，去火星吃麻辣烫啦~~");
		}else if(result.equals("报告主人！网络离家出走，去火星吃麻辣烫啦~~")){
			ToastUtil.show(activity.getApplicationContext(), result);
		}else{
			try {
				JSONObject json = new JSONObject(result);
				// If "result" is missing or not a boolean, a JSONException is thrown, which is
				// only logged, so the user sees no toast.
				if (json.getBoolean("result")) {
					activity.showToast("修改成功");		
					AppConfig.nickname = activity.nickname;	
					activity.sendBroadcast(new Intent("Main_MyFragemntFrist.demo_Recevicer"));
					activity.finish();
					activity.loginHandler.sendEmptyMessage(3);
				} else {
					// Any errorCode other than 1 is reported as too many changes; a missing
					// errorCode throws and is handled by the catch below.
					if(json.getInt("errorCode") == 1){		//1:昵称存在
						activity.showToast("有重名，请重新输入……");
					}else{
						activity.showToast("修改次数太多");
					}
				}
			} catch (JSONException e) {
				com.httpkit.core.util.LogUtils.d(MoreUserInfoActivity.class.getName()+"解析失败");
			}
		}
	}

}
