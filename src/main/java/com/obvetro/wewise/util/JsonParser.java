/*
 * Turns server JSON strings into app model objects: posts, a post with its comments, post
 * comments, content items with their nested stories and comments, and favorites. parsePosts,
 * parsePostComments, parseContents and parseFavorites catch JSONException outside their loops, so
 * a bad entry ends the list and the entries built before it are returned. parseComments and
 * parseStories catch errors per entry and skip only the bad one. parseContents feeds each item's
 * nested arrays into parseStories and parseComments and its creation date into
 * DateUtil.formatDayOnly, while parsePostDetail formats its date objects with formatDate.
 * checkPermission is the only method that passes JSONException to its caller.
 */
package com.obvetro.wewise.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.cn.content.DetailContent;
import com.obvetro.wewise.cn.content.DetailContentComment;
import com.obvetro.wewise.cn.content.DetailContentStory;
import com.obvetro.wewise.cn.user.UserInfo;
import com.obvetro.wewise.model.PostComment;
import com.obvetro.wewise.model.UserPost;
import com.obvetro.wewise.widget.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提供将JSON数据解析为对象的工具方法
 * @see UserPost
 * @see PostComment
 * @see DetailContent
 * @see DetailContentComment
 * @see DetailContentStory
 */
public class JsonParser {

	/** 解析帖子列表 */
	public static List parsePosts(final String json) {
		List result = new ArrayList<>();
		// A null string gives an empty list, not null.
		if (json == null) return result;
		try {
			JSONArray parentJsonArray = new JSONArray(json);
			for (int i = 0; i < parentJsonArray.length(); i++) {
				// Each element is read back as a string and parsed again, so it may be either an
				// object or a string that holds one.
				JSONObject jsonObjectUser = new JSONObject(parentJsonArray.getString(i));
				UserPost post = new UserPost();
				// Keys read with get* and no has() check are required, so a missing one throws,
				// and this post and every later post are dropped.
				post.setFollowed(jsonObjectUser.getInt("postNoPraise") == -1);
				post.setUserPraised(jsonObjectUser.getInt("postPraise") == 1);
				if (jsonObjectUser.has("postImg")) {// 帖子图片
					post.setPostImage(jsonObjectUser.getString("postImg"));
				}
				if (jsonObjectUser.has("imgHeight")) {
					post.setImageHeight(jsonObjectUser.getInt("imgHeight"));
				}
				if (jsonObjectUser.has("imgWidth")) {
					post.setImageWidth(jsonObjectUser.getInt("imgWidth"));
				}
				if (jsonObjectUser.has("categoryId")) {
					post.setCategoryId(jsonObjectUser.getInt("categoryId"));
				}
				UserInfo userInfo = new UserInfo();
				if (jsonObjectUser.has("userId")) {
					userInfo.setUserId(jsonObjectUser.getInt("userId"));
					// True only for posts whose userId matches AppConfig.userId, so posts
					// without userId always get false.
					post.setDeleted(AppConfig.userId == jsonObjectUser.getInt("userId"));
				}
				userInfo.setNickname(jsonObjectUser.getString("userName"));
				userInfo.setImgUrl(jsonObjectUser.getString("userImgUrl"));
				userInfo.setLevelName(jsonObjectUser.getInt("userLevel"));
				post.setUserInfo(userInfo);
				post.setPostContent(jsonObjectUser.getString("postContent"));
				if (jsonObjectUser.has("postAuditTimes")) {
					post.setAuditPassCount(jsonObjectUser.getInt("postAuditTimes"));
				}
				if (jsonObjectUser.has("postNoAuditTimes")) {
					post.setAuditFailCount(jsonObjectUser.getInt("postNoAuditTimes"));
				}
				post.setPraiseCount(jsonObjectUser.getInt("postPraiseCount"));
				post.setPostId(jsonObjectUser.getInt("postId"));
				post.setPostTime(jsonObjectUser.getString("postDate"));
				post.setDespiseCount(jsonObjectUser.getInt("postNoPraiseCount"));
				post.setCommentCount(jsonObjectUser.getInt("commentCount"));
				result.add(post);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.d("LOG", "帖子解析出错");
		}
		return result;
	}

	/** 解析帖子详情 */
	public static UserPost parsePostDetail(String json) {
		System.out.println(json);
		UserPost post = new UserPost();
		try {
			JSONObject mainJson = new JSONObject(json);
			// postComment is required; the comments are built first but only attached to the post
			// at the end.
			JSONArray contentJsonArray = mainJson.getJSONArray("postComment");
			List<PostComment> comments = new ArrayList<PostComment>();
			for (int i = 0; i < contentJsonArray.length(); i++) {
				JSONObject contentJson = contentJsonArray.getJSONObject(i);
				PostComment comment = new PostComment();
				comment.setCommentContent(contentJson.getString("commentContent"));
				// Here commentDate is an object that goes through formatDate, unlike
				// parsePostComments, where it is already a string.
				comment.setCommentDate(formatDate(contentJson.getJSONObject("commentDate")));
				comment.setUserName(contentJson.getString("nickname"));
				comments.add(comment);
			}
			JSONObject postJson = mainJson.getJSONObject("userPost");
			post.setFollowed(mainJson.getInt("postNoPraise") == 1);
			post.setUserPraised(mainJson.getInt("postPraise") == 1);
			UserInfo userInfo = new UserInfo();
			// User fields come from the top-level object, while post fields come from the nested
			// userPost object.
			userInfo.setNickname(mainJson.getString("usernick"));
			userInfo.setImgUrl(mainJson.getString("userImgUrl"));
			post.setUserInfo(userInfo);
			System.out.println(userInfo.toString());
			post.setPostContent(postJson.getString("postContent"));
			System.out.println(postJson.getString("postContent") + "content");
			post.setAuditPassCount(postJson.getInt("postAuditTimes"));
			System.out.println(postJson.getInt("postAuditTimes") + "times");
			post.setPraiseCount(postJson.getInt("postPraiseCount"));
			System.out.println(postJson.getInt("postPraiseCount") + "count");
			post.setPostId(postJson.getInt("postId"));
			System.out.println("o");
			// formatDate returns null instead of throwing, so a bad date object leaves the post
			// time null without stopping the parse.
			post.setPostTime(formatDate(postJson.getJSONObject("postDate")));
			System.out.println(formatDate(postJson.getJSONObject("postDate")) + "date");
			post.setDespiseCount(postJson.getInt("postNoPraiseCount"));
			System.out.println(postJson.getInt("postNoPraiseCount") + "des");
			System.out.println(comments.toString());
			// Any JSONException before this point leaves the post without comments; the partly
			// filled post is still returned and is never null.
			post.setComments(comments);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return post;
	}

	/** 将包含month、day、hours、minutes字段的日期对象格式化为"M-d  H:m"，解析失败时返回null */
	public static String formatDate(JSONObject json) {
		StringBuilder sb = new StringBuilder();
		try {
			// The month is shifted by one, so month 0 becomes 1. Example: {month:2, day:5,
			// hours:9, minutes:7} gives "3-5  9:7", with two spaces and no zero padding.
			String month = (json.getInt("month") + 1) + "-";
			String day = json.getInt("day") + "  ";
			String hour = json.getInt("hours") + ":";
			String minute = json.getInt("minutes") + "";
			sb.append(month).append(day).append(hour).append(minute);
		} catch (JSONException e) {
			e.printStackTrace();
			// Clearing the builder makes a missing field return null rather than a partial string.
			sb = null;
		}
		return sb == null ? null : sb.toString();
	}

	public static List parsePostComments(String json) {
		// Reads a flat array in which commentDate is a plain string; nickname and userId are
		// optional, and every other key is required.
		List result = new ArrayList<>();
		JSONArray parentJsonArray;
		try {
			parentJsonArray = new JSONArray(json);
			for (int i = 0; i < parentJsonArray.length(); i++) {
				JSONObject contentJson = parentJsonArray.getJSONObject(i);
				PostComment c = new PostComment();
				c.setCommentContent(contentJson.getString("commentContent"));
				c.setCommentDate(contentJson.getString("commentDate"));
				if (contentJson.has("nickname")) c.setUserName(contentJson.getString("nickname"));
				if (contentJson.has("userId")) c.setUserId(contentJson.getInt("userId"));
				c.setCommentId(contentJson.getInt("commentId"));
				c.setUserHeadUrl(contentJson.getString("commentUserImg"));
				c.setUserLevel(contentJson.getInt("commentLevel"));
				com.httpkit.core.util.LogUtils.d(c.toString());
				result.add(c);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 解析三级内容信息
	 * <p>
	 * 包含了内容对应的评论信息、故事信息
	 * @param json JSONArray组成的字符串
	 * @see DetailContentComment
	 * @see DetailContentStory
	 */
	public static List parseContents(String json) {
		List<DetailContent> dcs = new ArrayList<>();
		try {
			JSONArray jsonArray = new JSONArray(json);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject mainJson = jsonArray.getJSONObject(i);
				// Each element must wrap its fields in a "content" object, with optional "story"
				// and "comment" arrays beside it.
				JSONObject contentJson = mainJson.getJSONObject("content");
				int categoryId = contentJson.getInt("categoryId");
				int kConId = contentJson.getInt("kConId");
				String kConImgUrl = contentJson.getString("kConImgUrl");
				int kConSerial = contentJson.getInt("kConSerial");
				// Optional fields have defaults: isShow false, kConCreateDate null and kConSubhead
				// "".
				boolean isShow = contentJson.has("isShow") ? contentJson.getBoolean("isShow") : false;
				String kConCreateDate = contentJson.has("kConCreateDate") ? contentJson.getString("kConCreateDate") : null;
				String kConSubhead = contentJson.has("kConSubhead") ? contentJson.getString("kConSubhead") : "";
				String kConSummary = contentJson.getString("kConSummary");
				String kConTitle = contentJson.getString("kConTitle");

				List<DetailContentStory> stories = new ArrayList<>();
				if (mainJson.has("story")) {
					JSONArray storyJsonArray = mainJson.getJSONArray("story");
					// Each story is tagged with this item's kConId; parseStories does not read the
					// database argument.
					stories = JsonParser.parseStories(AppConfig.database, storyJsonArray, kConId);
				}
				List<DetailContentComment> comments = new ArrayList<>();
				if (mainJson.has("comment")) {
					JSONArray commentJsonArray = mainJson.getJSONArray("comment");
					// The array is serialized back to a string because parseComments takes a
					// string.
					comments = JsonParser.parseComments(commentJsonArray.toString());
				}
				DetailContent content = new DetailContent();
				// Setters are paired with data as follows: replies takes the comment list and
				// comments takes the story list; below, categoryId goes to position, kConId to
				// wordCount, kConImgUrl to audioUrl, kConSerial to sortOrder, kConSubhead to
				// content and kConSummary to coverUrl. Code that reads DetailContent must use the
				// same pairing.
				content.setReplies(comments);
				content.setComments(stories);

				content.setPosition(categoryId);
				content.setWordCount(kConId);
				content.setAudioUrl(kConImgUrl);
				content.setSortOrder(kConSerial);
				content.setContent(kConSubhead);
				content.setCoverUrl(kConSummary);
				content.setKConTitle(kConTitle);
				// Appending "" turns a missing creation date into the text "null".
				content.setSummary(kConCreateDate + "");
				content.setPinned(isShow);
				// formatDayOnly gives "" for a null date and null for an unparseable one, so the
				// remark is "" when the date is missing and "null" when it can't be parsed.
				content.setRemark(DateUtil.formatDayOnly(kConCreateDate) + "");
				dcs.add(content);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.d("LOG", "三级内容解析出错");
		}
		return dcs;
	}

	/** 解析收藏内容信息 */
	public static List parseFavorites(String json) {
		// Reads flat objects with no nested content; the shared fields use the same setter pairing
		// as parseContents, and every item is marked as a favorite.
		List<DetailContent> dcs = new ArrayList<>();
		try {
			JSONArray jsonArray = new JSONArray(json);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject mainJson = jsonArray.getJSONObject(i);
				int categoryId = mainJson.getInt("categoryId");
				int kConId = mainJson.getInt("kConId");
				String kConImgUrl = mainJson.getString("kConImgUrl");
				String kConSummary = mainJson.getString("kConSummary");
				String kConTitle = mainJson.getString("kConTitle");
				DetailContent content = new DetailContent();
				content.setPosition(categoryId);
				content.setWordCount(kConId);
				content.setAudioUrl(kConImgUrl);
				content.setFavorite(true);
				content.setCoverUrl(kConSummary);
				content.setKConTitle(kConTitle);
				dcs.add(content);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.d("LOG", "我的收藏解析出错");
		}
		return dcs;
	}

	/**
	 * 解析内容对应的评论信息
	 * @param json JSONArray组成的字符串
	 * @see DetailContentComment
	 */
	public static List parseComments(String json) {
		List<DetailContentComment> dcs = new ArrayList<>();
		try {
			JSONArray jsonArray = new JSONArray(json);
			// Each entry is parsed in its own try block, so a malformed comment is skipped and the
			// rest are still read.
			if (jsonArray.length() == 0) return dcs;
			for (int i = 0; i < jsonArray.length(); i++) {
				try {
					DetailContentComment dc = new DetailContentComment();
					JSONObject mainJson = jsonArray.getJSONObject(i);
					// commentId stays 0 when userCommentId is missing.
					int commentId = 0, commentPraise, userId;
					String userComText = null, commentDate = null, nickname = null, commentUserImg = null;
					if (mainJson.has("userCommentId")) commentId = mainJson.getInt("userCommentId");
					if (mainJson.has("commentLevel")) {
						commentPraise = mainJson.getInt("commentLevel");
						// commentLevel is stored through setScore and userId through
						// setReplyCount, and each is set only when present.
						dc.setScore(commentPraise);
					}
					if (mainJson.has("userId")) {
						userId = mainJson.getInt("userId");
						dc.setReplyCount(userId);
					}
					userComText = mainJson.getString("userComText");
					nickname = mainJson.getString("nickname");
					commentUserImg = mainJson.getString("commentUserImg");
					commentDate = mainJson.getString("userComDate");
					dc.setUserComText(userComText);
					dc.setCommentDate(commentDate);
					dc.setCommentId(commentId);
					dc.setUserName(nickname);
					dc.setUserAvatarUrl(commentUserImg);
					// Every parsed comment starts out hidden.
					dc.setHidden(true);
					dcs.add(dc);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dcs;
	}

	/**
	 * 解析由JSONArray组成的故事内容
	 * @param db 数据库，未使用
	 * @param jsonArray 故事内容数组
	 * @param id 内容ID
	 * @see DetailContentStory
	 */
	public static List parseStories(SQLiteDatabase db, JSONArray jsonArray, int id) {
		// The id argument is stored as each story's storyLevel; an entry that throws any Exception
		// is skipped.
		List<DetailContentStory> dcss = new ArrayList<>();
		if (jsonArray.length() == 0) return dcss;
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				JSONObject mainJson = jsonArray.getJSONObject(i);
				int storyId = mainJson.getInt("storyId");
				String storyContent = mainJson.getString("storyContent");
				String storyTitle = mainJson.getString("storyTitle");
				DetailContentStory dcs = new DetailContentStory();
				dcs.setStoryLevel(id);
				dcs.setStoryId(storyId);
				dcs.setStoryContent(storyContent);
				dcs.setStoryTitle(storyTitle);
				dcss.add(dcs);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return dcss;
	}

	/** 读取权限字段，有权限时返回true，否则返回false；权限被拒绝时提示操作失败 */
	public static boolean checkPermission(Context context, JSONObject json) throws JSONException {
		// Returns false both when "permission" is missing and when it is false, but shows the
		// toast only for an explicit false; a value that can't be read as a boolean throws to the
		// caller.
		boolean permitted = false;
		if (json.has("permission")) {
			if (!json.getBoolean("permission")) {
				ToastUtil.show(context, "您没有权限……操作失败");
			} else {
				permitted = true;
			}
		}
		return permitted;
	}
}
