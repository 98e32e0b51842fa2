/*
 * Loads a user's posts. The background step sends the intent's userId extra, falling back to
 * AppConfig.userId, to the URL given to execute. The UI step parses the reply, replaces the
 * activity's posts, sorts them by id with the highest first, and refreshes the adapter. Message 0
 * is sent at the start of the UI step and again on both list paths, which ends the refresh
 * gesture.
 */
package com.obvetro.wewise.activity.add;

import android.os.AsyncTask;

import com.obvetro.wewise.R;
import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.model.UserPost;
import com.obvetro.wewise.network.HttpHelper;
import com.obvetro.wewise.util.JsonParser;
import com.obvetro.wewise.widget.ToastUtil;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class PostLoadTask extends AsyncTask<String, Void, String> {

	final MyPostActivity activity;

	PostLoadTask(MyPostActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		return requestMyPosts(params);
	}

	@Override
	protected void onPostExecute(String result) {

		showMyPosts(result);
	}

	protected String requestMyPosts(String... params) {
		String myPostRes = null;
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userId", activity.getIntent().getIntExtra("userId",
					AppConfig.userId));
			myPostRes = HttpHelper.post(jsonObject.toString(), params[0],
					"userpost");
			com.httpkit.core.util.LogUtils.d(myPostRes + "---mypost-----");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return myPostRes;
	}

	protected void showMyPosts(String myPostRes) {

		activity.handler.sendEmptyMessage(0);
		// A null reply, including one left by a JSONException in requestMyPosts, toasts the same
		// fixed message string that the next check compares against.
		if (myPostRes == null) {
			ToastUtil.show(activity, "报告主人！网络离家出走，去火星吃麻辣烫啦~~");
			activity.dismissLoading();
			return;
		}
		if ("报告主人！网络离家出走，去火星吃麻辣烫啦~~".equals(myPostRes)) {
			ToastUtil.show(activity, myPostRes);
			activity.dismissLoading();
			return;
		}
		com.httpkit.core.util.LogUtils.d(myPostRes + "myposyt----");
		List<UserPost> posts = JsonParser.parsePosts(myPostRes);
		// A null or empty parse keeps the previous posts on screen and shows a toast instead.
		if (posts != null && posts.size() > 0) {
			activity.posts.clear();
			activity.posts.addAll(posts);
			com.httpkit.core.util.LogUtils.d(activity.posts.toString() + "----mList---");
			// Sorting after addAll keeps activity.posts in descending postId order before the
			// adapter is told to redraw.
			Collections.sort(activity.posts, new PostIdComparator(this));

			activity.adapter.notifyDataSetChanged();
			activity.dismissLoading();
			activity.handler.sendEmptyMessage(0);
		} else {

			ToastUtil.show(activity,
					activity.getString(R.string.toast_nullsendfatx_str));
			activity.dismissLoading();
			activity.handler.sendEmptyMessage(0);
		}
	}

}
