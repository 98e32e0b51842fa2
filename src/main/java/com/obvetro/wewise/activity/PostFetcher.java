/*
 * Fetches one post and its author with a direct HTTP call that returns the reply string, then
 * hands results to the UI through runOnUiThread. The reply's userPost object is copied field by
 * field into a UserPost and a nested UserInfo, and CommentOpener is then posted to open the
 * comment screen. A null or network-message reply, or any missing or mistyped field, posts
 * ErrorShower instead.
 */
package com.obvetro.wewise.activity;

import org.json.JSONException;
import org.json.JSONObject;

import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.cn.user.UserInfo;
import com.obvetro.wewise.model.UserPost;
import com.obvetro.wewise.network.HttpHelper;

class PostFetcher implements Runnable {
    final GuideActivity activity;
    private final int[] postIds;

    PostFetcher(GuideActivity activity, int[] postIds) {
        this.activity = activity;
        this.postIds = postIds;
    }

    @Override
    public void run() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("userId", AppConfig.userId);
            // Only postIds[0] is read; an empty array throws ArrayIndexOutOfBoundsException, which
            // the JSONException handler does not catch.
            jsonObj.put("postId", this.postIds[0]);
            jsonObj.put("commentId", 0);
            jsonObj.put("dragType", 2);
            String jsonStr = HttpHelper
                    .post(jsonObj.toString(),
                            "http://203.0.113.25:8080/wewise-service/api/PostComment_getPostCommentByPostId.do",
                            "userpost");
            if (jsonStr == null
                    || "报告主人！网络离家出走，去火星吃麻辣烫啦~~".equals(jsonStr)) {
                activity.runOnUiThread(new ErrorShower(this));
                return;
            }
            UserPost userPost = new UserPost();
            JSONObject jsonTaskObj = new JSONObject(jsonStr)
                    .getJSONObject("userPost");
            userPost.setDespiseCount(jsonTaskObj.getInt("postNoPraiseCount"));
            userPost.setPraiseCount(jsonTaskObj.getInt("postPraiseCount"));
            // Flags are derived by value: postPraise of 1 marks the user as having praised, and
            // postNoPraise of -1 sets followed; any other value gives false for each.
            userPost.setUserPraised(jsonTaskObj.getInt("postPraise") == 1);
            userPost.setFollowed(jsonTaskObj.getInt("postNoPraise") == -1);
            userPost.setPostTime(jsonTaskObj.getString("postDate"));
            userPost.setPostContent(jsonTaskObj.getString("postContent"));
            userPost.setCommentCount(jsonTaskObj.getInt("commentCount"));
            // postImg is the only optional field; every other field uses getInt or getString,
            // which throw JSONException when the key is absent.
            if (jsonTaskObj.has("postImg")) {
                userPost.setPostImage(jsonTaskObj.getString("postImg"));
            }
            userPost.setPostId(this.postIds[0]);
            UserInfo userInfo = new UserInfo();
            userInfo.setLevelName(jsonTaskObj.getInt("userLevel"));
            userInfo.setImgUrl(jsonTaskObj.getString("userImgUrl"));
            userInfo.setNickname(jsonTaskObj.getString("userName"));
            userInfo.setUserId(jsonTaskObj.getInt("userId"));
            userPost.setUserInfo(userInfo);
            activity.runOnUiThread(new CommentOpener(this, userPost));
        } catch (JSONException e) {
            e.printStackTrace();
            activity.runOnUiThread(new ErrorShower(this));
        }
    }
}
