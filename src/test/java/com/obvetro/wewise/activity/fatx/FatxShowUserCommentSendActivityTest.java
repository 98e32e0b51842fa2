/*
 * Tests of the post detail screens and of the comment and report writers. The newer detail screen
 * opens with the newest comments and pulls for newer and older ones, and a comment written in
 * CommentActivity is stored and then listed. Other tests check that drafts survive until sent, and
 * that long press, the image and author names open copy, picture and post-list screens. Empty,
 * short, refused and error-page submissions must show no success. The older detail screen must
 * show the post with its comments, counts and working buttons. Posts are fetched through
 * HttpHelper and JsonParser, so the screens get the same parsed object that a list row passes.
 */
package com.obvetro.wewise.activity.fatx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obvetro.wewise.AppTestRunner;
import com.obvetro.wewise.R;
import com.obvetro.wewise.TestSupport;
import com.obvetro.wewise.activity.add.MyPostActivity;
import com.obvetro.wewise.activity.more.FindPictureBigActivity;
import com.obvetro.wewise.category.PostListFragmentTest;
import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.model.PostComment;
import com.obvetro.wewise.model.UserPost;
import com.obvetro.wewise.network.HttpHelper;
import com.obvetro.wewise.util.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

@RunWith(AppTestRunner.class)
public class FatxShowUserCommentSendActivityTest {
	/**
	 * Set by post(), so each test calls post() before it touches the store.
	 */
	private StubServer server;

	/** The post as the list parses it from the server. */
	private UserPost post(int postId) throws Exception {
		server = TestSupport.server();
		TestSupport.userId();
		// Queries the list endpoint with a postId one past the wanted id, so the first parsed post
		// is the wanted one; for example, post(3) sends 4 and takes post 3.
		String posts = HttpHelper.post(new JSONObject().put("categoryId", 0).put("userId", AppConfig.userId).put("dragType", 1)
				.put("postId", postId + 1).toString(), "http://203.0.113.25:8080/wewise-service/api/PostComment_getAllPostCommentObj.do", "userpost");
		return (UserPost) JsonParser.parsePosts(posts).get(0);
	}

	/** The detail screen as a list row opens it. */
	private FatxShowUserCommentSendActivity open(UserPost post) {
		Intent intent = new Intent("com.obvetro.wewise.FatxShowUserCommentSendActivity");
		intent.putExtra("title", "评论").putExtra("data", post).putExtra("position", 0).putExtra("userId", 0);
		FatxShowUserCommentSendActivity detail = Robolectric.buildActivity(FatxShowUserCommentSendActivity.class, intent).setup().get();
		// Waits until the post's content row is in the list, meaning the screen has loaded and
		// laid out the post.
		TestSupport.waitFor("the comments", () -> detail.listView.findViewById(R.id.fatx_content_txt) != null);
		return detail;
	}

	private static List<Integer> comments(FatxShowUserCommentSendActivity detail) {
		List<Integer> ids = new ArrayList<>();
		// Reads the comment ids in list order from the userPost held by the activity, and the
		// tests compare these against the expected paging.
		for (Object c : detail.userPost.getComments()) ids.add(((PostComment) c).getCommentId());
		return ids;
	}

	private void addComment(int commentId, int postId, String text) throws Exception {
		server.store.list("postComments").put(new JSONObject().put("commentId", commentId).put("postId", postId).put("userId", 4)
				.put("commentContent", text).put("commentDate", "2014-03-14 10:00"));
	}

	@Test
	public void opensWithTheNewestCommentsAndPullsLoadNewerAndOlder() throws Exception {
		UserPost post = post(3);
		// Adds comments 6 to 10 to post 3, which already has comments 2 and 3. The first page
		// shows only the five newest, pulling up appends 3 and 2, and a new comment 11 pulled down
		// lands on top.
		for (int id = 6; id <= 10; id++) addComment(id, 3, "评论" + id);
		FatxShowUserCommentSendActivity detail = open(post);
		TestSupport.waitFor("the newest page", () -> comments(detail).equals(List.of(10, 9, 8, 7, 6)));
		PostListFragmentTest.pull(detail.pullListView, -400);
		TestSupport.waitFor("older comments appended", () -> comments(detail).equals(List.of(10, 9, 8, 7, 6, 3, 2)));
		addComment(11, 3, "最新的评论");
		PostListFragmentTest.pull(detail.pullListView, 400);
		TestSupport.waitFor("the newer comment on top", () -> comments(detail).equals(List.of(11, 10, 9, 8, 7, 6, 3, 2)));
	}

	@Test
	public void aCommentWrittenInCommentActivityIsStoredAndListed() throws Exception {
		FatxShowUserCommentSendActivity detail = open(post(5));
		AppConfig.nickname = "读者";
		detail.findViewById(R.id.fatx_top).performClick();
		CommentActivity writer = TestSupport.follow(detail, CommentActivity.class);
		((EditText) writer.findViewById(R.id.sendcomment_content_et)).setText("坚持就是胜利");
		writer.findViewById(R.id.fatx_top).performClick();
		TestSupport.waitFor("the comment screen closes", writer::isFinishing);
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		// The writer finishes with result code 3. Handing that code back to the detail screen with
		// the writer's intent makes the detail list the newly stored comment.
		assertEquals(3, Shadows.shadowOf(writer).getResultCode());
		JSONObject stored = server.store.find("postComments", "commentContent", "坚持就是胜利");
		assertEquals(5, stored.getInt("postId"));
		assertEquals(AppConfig.userId, stored.getInt("userId"));

		Shadows.shadowOf(detail).receiveResult(writer.getIntent(), 3, null);
		TestSupport.waitFor("the new comment listed", () -> comments(detail).equals(List.of(stored.optInt("commentId"))));
	}

	@Test
	public void aDraftIsRestoredAndGoneOnceSent() throws Exception {
		post(5);
		AppConfig.nickname = "读者";
		CommentActivity writer = Robolectric.buildActivity(CommentActivity.class, new Intent().putExtra("postId", 5)).setup().get();
		((EditText) writer.findViewById(R.id.sendcomment_content_et)).setText("草稿里的评论");
		// Back with unsent text shows a dialog whose positive button keeps the draft and closes. A
		// new writer for the same post restores the draft, and once the draft is sent, a third
		// writer starts empty.
		writer.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor("the draft kept", writer::isFinishing);
		CommentActivity again = Robolectric.buildActivity(CommentActivity.class, new Intent().putExtra("postId", 5)).setup().get();
		assertEquals("草稿里的评论", ((EditText) again.findViewById(R.id.sendcomment_content_et)).getText().toString());
		again.findViewById(R.id.fatx_top).performClick();
		TestSupport.waitFor("the comment sent", again::isFinishing);
		CommentActivity next = Robolectric.buildActivity(CommentActivity.class, new Intent().putExtra("postId", 5)).setup().get();
		assertEquals("", ((EditText) next.findViewById(R.id.sendcomment_content_et)).getText().toString());
	}

	@Test
	public void longPressCopiesAndTheImageAndAuthorsOpenTheirScreens() throws Exception {
		FatxShowUserCommentSendActivity detail = open(post(7));
		TextView text = detail.listView.findViewById(R.id.fatx_content_txt);
		// Long-pressing the post text offers copy as item 0, after which the clipboard must hold
		// the post's content.
		text.performLongClick();
		Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("今晚的月亮很圆，随手拍了一张。", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		// The image opens the enlarged picture screen with the full image URL. The author's name
		// opens that author's post list for user 3.
		detail.listView.findViewById(R.id.fatx_img).performClick();
		Intent picture = Shadows.shadowOf(detail).getNextStartedActivity();
		assertEquals(FindPictureBigActivity.class.getName(), picture.getComponent().getClassName());
		assertEquals("http://203.0.113.25:8080/example-service/resource/img/post_20140311_0007.jpg", picture.getStringExtra("url"));

		detail.listView.findViewById(R.id.user_name).performClick();
		Intent author = Shadows.shadowOf(detail).getNextStartedActivity();
		assertEquals(MyPostActivity.class.getName(), author.getComponent().getClassName());
		assertEquals(3, author.getIntExtra("userId", 0));
		TestSupport.waitFor("the comments", () -> comments(detail).equals(List.of(5, 4)));
		// Selecting position 2 scrolls past the post, so a comment row gets laid out; its
		// commenter name then opens user 5's list.
		detail.listView.setSelection(2);
		TestSupport.waitFor("a comment row", () -> detail.listView.findViewById(R.id.fatxcomment_user_name) != null);
		detail.listView.findViewById(R.id.fatxcomment_user_name).performClick();
		Intent commenter = Shadows.shadowOf(detail).getNextStartedActivity();
		assertEquals(5, commenter.getIntExtra("userId", 0));
	}

	@Test
	public void emptyShortAndRefusedCommentsAndReportsShowNoSuccess() throws Exception {
		UserPost post = post(5);
		AppConfig.nickname = "读者";
		CommentActivity writer = Robolectric.buildActivity(CommentActivity.class, new Intent().putExtra("postId", 5)).setup().get();
		EditText text = (EditText) writer.findViewById(R.id.sendcomment_content_et);
		// An empty text and a one-character text are rejected before any request, each with its
		// own toast. An empty report is rejected in the same way.
		writer.findViewById(R.id.fatx_top).performClick();
		assertEquals("不能为空", ShadowToast.getTextOfLatestToast());
		text.setText("好");
		writer.findViewById(R.id.fatx_top).performClick();
		assertEquals("输入的字数太少", ShadowToast.getTextOfLatestToast());

		FatxReportActivity report = Robolectric.buildActivity(FatxReportActivity.class, new Intent().putExtra("post", post)).setup().get();
		report.findViewById(R.id.send_txt).performClick();
		assertEquals("不能为空", ShadowToast.getTextOfLatestToast());

		int me = AppConfig.userId;
		// With user id 999 the server refuses both the comment and the report. The real id is
		// restored before the checks, and neither screen closes nor is anything stored.
		AppConfig.userId = 999;
		text.setText("没有权限的评论");
		writer.findViewById(R.id.fatx_top).performClick();
		TestSupport.waitFor("the refusal", () -> "您没有权限……操作失败".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) report.findViewById(R.id.report_other_edtxt)).setText("没有权限的举报");
		report.findViewById(R.id.send_txt).performClick();
		TestSupport.waitFor("the report refused", () -> "举报失败，没有权限".equals(ShadowToast.getTextOfLatestToast()));
		AppConfig.userId = me;
		assertFalse(writer.isFinishing() || report.isFinishing());
		assertNull(server.store.find("postComments", "commentContent", "没有权限的评论"));
		assertNull(server.store.find("reports", "other", "没有权限的举报"));
	}

	@Test
	public void theOlderDetailScreenShowsThePostWithItsCommentsAndItsButtonsWork() throws Exception {
		UserPost post = post(7);
		server.store.find("posts", "postId", 7).put("postNoPraiseCount", 2);
		Intent intent = new Intent().putExtra("data", post).putExtra("title", "评论").putExtra("position", 4);
		FatxShowCommentActivity detail = Robolectric.buildActivity(FatxShowCommentActivity.class, intent).setup().get();
		ListView list = (ListView) detail.findViewById(R.id.fatx_listview);
		// Three children: the post row followed by its two comments.
		TestSupport.waitFor("the post and its comments", () -> list.getChildCount() == 3);
		View head = list.getChildAt(0);
		assertEquals("知识达人", ((TextView) head.findViewById(R.id.user_name)).getText().toString());
		assertEquals("今晚的月亮很圆，随手拍了一张。", ((TextView) head.findViewById(R.id.fatx_content_txt)).getText().toString());
		assertEquals("用什么相机拍的？", ((TextView) list.getChildAt(1).findViewById(R.id.fatxcomment_content_txt)).getText().toString());
		assertEquals("读书郎", ((TextView) list.getChildAt(2).findViewById(R.id.fatxcomment_user_name)).getText().toString());
		assertEquals("2", ((Button) head.findViewById(R.id.despisecount)).getText().toString());
		assertEquals("2", ((Button) head.findViewById(R.id.fatx_userfatx)).getText().toString());
		Button praise = (Button) head.findViewById(R.id.fatx_praise);
		assertEquals("7", praise.getText().toString());
		// Praising turns the count red. Back then returns result code 274 with the position given
		// at open, plus the post with a praise count of 8 and its praised flag set.
		praise.performClick();
		assertEquals(Color.RED, praise.getCurrentTextColor());
		assertTrue("the share button answers", head.findViewById(R.id.fatx_userfatx_share).performClick());
		detail.findViewById(R.id.back).performClick();
		assertEquals(274, Shadows.shadowOf(detail).getResultCode());
		Intent result = Shadows.shadowOf(detail).getResultIntent();
		assertEquals(4, result.getIntExtra("position", -1));
		UserPost returned = (UserPost) result.getSerializableExtra("data");
		assertEquals(8, returned.getPraiseCount());
		assertTrue(returned.isUserPraised());

		// The top button opens the writer with the screen's title. The post's count button opens
		// the newer detail screen for post 7.
		detail.findViewById(R.id.fatx_top).performClick();
		assertEquals("评论", TestSupport.follow(detail, UserFatxLastActivity.class).getIntent().getStringExtra("title"));
		head.findViewById(R.id.fatx_userfatx).performClick();
		assertEquals(7, TestSupport.follow(detail, FatxShowUserCommentSendActivity.class).userPost.getPostId());
	}

	@Test
	public void aCommentAnsweredWithAnErrorPageIsNotShownAsSent() throws Exception {
		FatxShowUserCommentSendActivity detail = open(post(5));
		AppConfig.nickname = "读者";
		CommentActivity writer = Robolectric.buildActivity(CommentActivity.class, new Intent().putExtra("postId", 5)).setup().get();
		((EditText) writer.findViewById(R.id.sendcomment_content_et)).setText("出错时写的评论");
		detail.commentEdit.setText("出错时写的另一条");
		// While the server answers with an error page, both senders fail. The writer shows the
		// network toast, keeps its text and stays open. The detail screen's inline box shows its
		// permission-error toast, never the success toast, and keeps its text.
		server.garbage = "<html>502 Bad Gateway</html>";
		writer.findViewById(R.id.fatx_top).performClick();
		TestSupport.waitFor("the writer's failure", () -> "报告主人！网络离家出走，去火星吃麻辣烫啦~~".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(writer.isFinishing());
		assertEquals("出错时写的评论", ((EditText) writer.findViewById(R.id.sendcomment_content_et)).getText().toString());
		ShadowToast.reset();
		detail.findViewById(R.id.send_txt).performClick();
		TestSupport.waitFor("the detail's failure", () -> "权限错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowToast.showedToast(detail.getString(R.string.toast_fatxsucc_str)));
		assertEquals("出错时写的另一条", detail.commentEdit.getText().toString());
	}

	@Test
	public void theOlderDetailScreenScrollsDownItsCommentsAndBackToThePost() throws Exception {
		UserPost post = post(7);
		// Twenty added comments plus the two existing ones make 23 adapter items with the post
		// row. Scrolling one screen down moves the post out of view, and scrolling back twice that
		// height returns to position 0 with the post content shown.
		for (int id = 6; id <= 25; id++) addComment(id, 7, "评论" + id);
		FatxShowCommentActivity detail = Robolectric.buildActivity(FatxShowCommentActivity.class, new Intent().putExtra("data", post).putExtra("title", "评论")).setup().get();
		ListView list = (ListView) detail.findViewById(R.id.fatx_listview);
		TestSupport.waitFor("the post and its comments", () -> list.getAdapter() != null && list.getAdapter().getCount() == 23);
		list.scrollListBy(list.getHeight());
		assertTrue("the post scrolled away", list.getFirstVisiblePosition() > 0);
		list.scrollListBy(-2 * list.getHeight());
		assertTrue("the post again", list.getFirstVisiblePosition() == 0 && list.findViewById(R.id.fatx_content_txt) != null);
	}
}
