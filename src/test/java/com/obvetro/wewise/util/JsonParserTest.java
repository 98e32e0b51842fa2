/*
 * Sends requests through HttpHelper to the server from TestSupport and feeds the answers to
 * JsonParser. It checks the fields the screens read: posts, a post's detail and comments, articles
 * with stories and replies, favorites, and the permission check. ask builds each request from an
 * endpoint, a key and a JSON query.
 */
package com.obvetro.wewise.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obvetro.wewise.AppTestRunner;
import com.obvetro.wewise.TestSupport;
import com.obvetro.wewise.cn.content.DetailContent;
import com.obvetro.wewise.cn.content.DetailContentComment;
import com.obvetro.wewise.cn.content.DetailContentStory;
import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.model.PostComment;
import com.obvetro.wewise.model.UserPost;
import com.obvetro.wewise.network.HttpHelper;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class JsonParserTest {
	private static final String API = "http://203.0.113.10:8080/wewise-service/api/";

	/**
	 * Passes the query's JSON text, the full endpoint URL and the key to HttpHelper.post and
	 * returns its answer.
	 */
	private static String ask(String endpoint, String key, JSONObject query) {
		return HttpHelper.post(query.toString(), API + endpoint, key);
	}

	@Test
	public void parsersReadTheServersAnswersAsTheScreensUseThem() throws Exception {
		TestSupport.server();
		TestSupport.userId();
		// Acting as user 3 makes that user's own posts come back deletable, unlike the next post.
		AppConfig.userId = 3;
		List posts = JsonParser.parsePosts(ask("PostComment_getAllPostCommentObj.do", "userpost",
				new JSONObject().put("categoryId", 0).put("userId", 3).put("dragType", 1).put("postId", 8)));
		UserPost moon = (UserPost) posts.get(0);
		assertEquals(7, moon.getPostId());
		assertEquals("自拍", AppConfig.idToNameMap.get(moon.getCategoryId()));
		assertEquals("post_20140311_0007.jpg", moon.getPostImage());
		assertEquals(480, moon.getImageWidth());
		assertEquals(320, moon.getImageHeight());
		// The list parser keeps the full date and minutes in the post time.
		assertEquals("2014-03-11 21:05", moon.getPostTime());
		assertEquals(7, moon.getPraiseCount());
		assertEquals(2, moon.getCommentCount());
		assertEquals("知识达人", moon.getUserInfo().getNickname());
		assertEquals(3, moon.getUserInfo().getUserId());
		assertTrue("one's own post may be deleted", moon.isDeleted());
		assertFalse(((UserPost) posts.get(1)).isDeleted());

		UserPost old = JsonParser.parsePostDetail(ask("PostComment_getPostCommentByPostId.do", "userpost",
				new JSONObject().put("postId", 3).put("userId", 3)));
		assertEquals("读完三国，最佩服的还是诸葛亮。", old.getPostContent());
		// The detail parser writes month-day, two spaces, then hour and minute with no zero
		// padding.
		assertEquals("3-7  12:0", old.getPostTime());
		// The first comment in the detail is the newest.
		PostComment newest = (PostComment) old.getComments().get(0);
		assertEquals("书虫", newest.getUserName());
		assertEquals("3-7  14:20", newest.getCommentDate());

		// Asks for the comments only, with commentId 0 and dragType 2, then parses the postComment
		// array on its own; this path keeps the full date.
		JSONObject detail = new JSONObject(ask("PostComment_getPostCommentByPostId.do", "userpost",
				new JSONObject().put("postId", 3).put("userId", 3).put("commentId", 0).put("dragType", 2)));
		PostComment comment = (PostComment) JsonParser.parsePostComments(detail.getJSONArray("postComment").toString()).get(0);
		assertEquals(3, comment.getCommentId());
		assertEquals("我更喜欢常山赵子龙。", comment.getCommentContent());
		assertEquals("2014-03-07 14:20", comment.getCommentDate());
		assertEquals(8, comment.getUserId());
		assertEquals("avatar_user_08.png", comment.getUserHeadUrl());

		DetailContent article = (DetailContent) JsonParser.parseContents(ask("Content_getByKconId.do", "content",
				new JSONObject().put("kConIds", new JSONArray().put(1)).put("userId", 3))).get(0);
		// Position reads 101, and word count reads 1, the id asked for in kConIds.
		assertEquals(101, article.getPosition());
		assertEquals(1, article.getWordCount());
		assertEquals("桃园结义", article.getKConTitle());
		assertEquals("the day, as recent updates group by it", "2014-03-08", article.getRemark());
		DetailContentStory story = article.getComments().get(0);
		assertEquals("结义之由", story.getStoryTitle());
		assertEquals(1, story.getStoryLevel());
		DetailContentComment reply = article.getReplies().get(0);
		assertEquals("三国从这里开始，百看不厌。", reply.getUserComText());
		assertEquals("知识达人", reply.getUserName());
		assertEquals(2, reply.getCommentId());

		// wordCount returns 3, the kConId in the input, and the entry is marked favorite although
		// the input has no such field.
		DetailContent favorite = (DetailContent) JsonParser.parseFavorites("[{\"categoryId\":101,\"kConId\":3,"
				+ "\"kConImgUrl\":\"resource/img/content_0003.png\",\"kConSummary\":\"借东风\",\"kConTitle\":\"草船借箭\"}]").get(0);
		assertEquals(3, favorite.getWordCount());
		assertTrue(favorite.isFavorite());

		// The content is sent already percent-encoded.
		JSONObject q = new JSONObject().put("postId", 3).put("content", "%E5%A5%BD%E5%B8%96%E5%AD%90");
		assertTrue(JsonParser.checkPermission(RuntimeEnvironment.getApplication(),
				new JSONObject(ask("PostComment_addPostComment.do", "userpost", q.put("userId", 3)))));
		// An empty object fails the check without showing a toast.
		assertFalse(JsonParser.checkPermission(RuntimeEnvironment.getApplication(), new JSONObject("{}")));
		assertNull(ShadowToast.getTextOfLatestToast());
		// put replaces userId in the same query, so this sends the same comment as user 999; the
		// check fails and shows the no-permission toast.
		assertFalse(JsonParser.checkPermission(RuntimeEnvironment.getApplication(),
				new JSONObject(ask("PostComment_addPostComment.do", "userpost", q.put("userId", 999)))));
		assertEquals("您没有权限……操作失败", ShadowToast.getTextOfLatestToast());
	}
}
