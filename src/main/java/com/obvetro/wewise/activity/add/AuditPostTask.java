/*
 * Posts the current user id, a post id and an audit value to the URL passed to execute, then uses
 * the JSON reply to fill the audit screen with the next post to review. doInBackground sends the
 * request off the UI thread, and onPostExecute parses the reply on the UI thread, writing directly
 * into the activity's views and its post field. A reply without userPost greys out the panel,
 * disables the buttons and clears the text and image. Otherwise the buttons are enabled again and
 * the post text and optional image are shown.
 */
package com.obvetro.wewise.activity.add;

import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.model.UserPost;
import com.obvetro.wewise.network.HttpHelper;
import com.obvetro.wewise.widget.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class AuditPostTask extends AsyncTask<String, Void, String> {
	private int postId, postAudit;
	final MyAduitActivity activity;

	public AuditPostTask(MyAduitActivity activity, int postId, int postAudit) {
		super();
		this.activity = activity;
		this.postId = postId;
		this.postAudit = postAudit;
	}

	@Override
	protected String doInBackground(String... params) {
		return requestAudit(params);
	}

	protected String requestAudit(String[] params) {

		JSONObject jsonObject = new JSONObject();
		String postres = null;
		try {
			jsonObject.put("userId", AppConfig.userId);

			jsonObject.put("postId", postId);
			jsonObject.put("postAudit", postAudit);

			// params[0] is the endpoint URL. A JSONException while building the body is swallowed,
			// which leaves postres null, so showAuditResult returns without touching the screen.
			postres = HttpHelper.post(jsonObject.toString(), params[0],
					"fatx");

		} catch (JSONException e) {
		}
		return postres;
	}

	@Override
	protected void onPostExecute(String result) {

		showAuditResult(result);
	}

	protected void showAuditResult(String result) {

		if (result == null) {
			return;
		}
		// This fixed message string is compared by value and toasted as it is, not parsed as JSON.
		if ("报告主人！网络离家出走，去火星吃麻辣烫啦~~".equals(result)) {
			ToastUtil.show(activity, result);
			return;
		}
		com.httpkit.core.util.LogUtils.d(result + "---aduit result----");
		try {
			JSONObject object = new JSONObject(result);
			if (object.isNull("userPost")) {
				activity.auditLlView.setBackgroundColor(Color.GRAY);
				activity.disableButtons();
				ToastUtil.show(activity.getApplicationContext(),
						"没有要审核的帖子");
				activity.postContentTxt.setText("");
				activity.fatxImg.setVisibility(View.GONE);
				return;
			}
			activity.enableButtons();
			JSONObject jObject = object.getJSONObject("userPost");
			activity.post = new UserPost();
			activity.post.setPostId(jObject.getInt("postId"));
			activity.post.setPostContent(jObject.getString("postContent"));
			// The image path is stored in the postImage field and read back below through
			// getPostImage.
			if (jObject.has("postImg")) {
				activity.post.setPostImage(jObject.getString("postImg"));

			}
			activity.postContentTxt.setText(activity.post.getPostContent());
			String url = activity.post.getPostImage();
			if (url != null && url.length() > 10) {
				if (!url.contains("http://")) {
					url = "http://203.0.113.10:8080/app-service/resource/img/"
							+ url;
				}
				ImageLoader.getInstance().displayImage(url, activity.fatxImg, activity.options);
				activity.fatxImg.setVisibility(View.VISIBLE);
				// The activity itself handles taps on the image.
				activity.fatxImg.setOnClickListener(activity);
			} else {
				activity.fatxImg.setVisibility(View.GONE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		super.onPostExecute(result);

	}
}
