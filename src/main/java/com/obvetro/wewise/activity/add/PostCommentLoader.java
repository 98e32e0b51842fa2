/*
 * Loads the details and author of each given post id, one blocking request at a time, so run
 * belongs on a worker thread. A failed request toasts an error, but the loop goes on with the next
 * id. A JSON error skips just that id. In either case the post is left out, so posts can hold
 * fewer entries than postIds. After a non-empty loop, RefreshUiRunnable is posted once, even when
 * every request failed.
 */
package com.obvetro.wewise.activity.add;

import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.cn.user.UserInfo;
import com.obvetro.wewise.model.UserPost;
import com.obvetro.wewise.network.HttpHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches each post in turn into posts, which RefreshUiRunnable puts in activity.posts. UI work goes through runOnUiThread.
 */
class PostCommentLoader implements Runnable {
	final MyPostActivity activity;

	final List<UserPost> posts = new ArrayList<UserPost>();

	private final int[] postIds;

	PostCommentLoader(MyPostActivity activity, int[] postIds) {
		this.activity = activity;
		this.postIds = postIds;
	}

	@Override
	public void run() {
		// With no ids, nothing is posted to the UI thread, so the activity's list and loading
		// indicator stay as they are.
		if (postIds == null || postIds.length < 1)
			return;
		for (int i = 0; i < postIds.length; i++) {
			JSONObject object = new JSONObject();
			try {
				object.put("userId", AppConfig.userId);
				object.put("postId", postIds[i]);
				// commentId 0 and dragType 2 are sent unchanged for every id.
				object.put("commentId", 0);
				object.put("dragType", 2);
				String postRes = HttpHelper
						.post(object.toString(),
								"http://203.0.113.10:8080/app-service/api/PostComment_getPostCommentByPostId.do",
								"userpost");
				if (postRes == null
						|| "报告主人！网络离家出走，去火星吃麻辣烫啦~~".equals(postRes)) {
					activity.runOnUiThread(new ShowErrorRunnable(this));
				} else {
					UserPost userPost = new UserPost();
					JSONObject jsonObject = new JSONObject(postRes);
					JSONObject jObject = jsonObject.getJSONObject("userPost");
					// Setter names differ from the JSON keys: postNoPraiseCount goes to despiseCount,
					// postPraiseCount to praiseCount, postDate to postTime.
					userPost.setDespiseCount(jObject.getInt("postNoPraiseCount"));
					userPost.setPraiseCount(jObject.getInt("postPraiseCount"));
					// postPraise equal to 1 marks the post as praised by this user; postNoPraise
					// equal to -1 sets followed.
					userPost.setUserPraised(jObject.getInt("postPraise") == 1);
					userPost.setFollowed(jObject.getInt("postNoPraise") == -1);
					userPost.setPostTime(jObject.getString("postDate"));
					userPost.setPostContent(jObject.getString("postContent"));
					userPost.setCommentCount(jObject.getInt("commentCount"));
					// The id comes from the request array, not from the reply.
					userPost.setPostId(postIds[i]);
					UserInfo info = new UserInfo();
					// userLevel is read as an int and passed to setLevelName.
					info.setLevelName(jObject.getInt("userLevel"));
					info.setImgUrl(jObject.getString("userImgUrl"));
					info.setNickname(jObject.getString("userName"));
					info.setUserId(jObject.getInt("userId"));
					userPost.setUserInfo(info);
					posts.add(userPost);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		activity.runOnUiThread(new RefreshUiRunnable(this));
	}

}
