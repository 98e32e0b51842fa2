/*
 * Drives the post composer, UserFatxLastActivity, against the stub server that
 * TestSupport.server() returns. A post with text and a camera photo must reach the server's
 * "posts" store and head the community tab, while empty, over-long, refused or error-answered
 * sends must keep the composer open. Each test gets the server first, then builds activities with
 * Robolectric and polls with TestSupport.waitFor wherever the screens answer asynchronously.
 * Drafts are checked through the "fatxdraft" key of AppConfig.prefs, which the back dialog's
 * buttons either fill or clear.
 */
package com.obvetro.wewise.activity.fatx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.TextView;

import com.obvetro.wewise.AppTestRunner;
import com.obvetro.wewise.R;
import com.obvetro.wewise.TestSupport;
import com.obvetro.wewise.category.PostListFragment;
import com.obvetro.wewise.cn.zhaoniansheng.fragment.MainActivity;
import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.model.UserPost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

@RunWith(AppTestRunner.class)
public class UserFatxLastActivityTest {

	/**
	 * Builds the composer with a "title" extra, as a screen opening it would; TestSupport.userId()
	 * is called first and the id it returns is dropped.
	 */
	private static UserFatxLastActivity open() {
		TestSupport.userId();
		Intent intent = new Intent().putExtra("title", "发帖");
		return Robolectric.buildActivity(UserFatxLastActivity.class, intent).setup().get();
	}

	/**
	 * setText replaces the whole content field rather than appending, so each call sets exactly
	 * the text the next send will see.
	 */
	private static void type(Activity composer, String text) {
		((EditText) composer.findViewById(R.id.fatxlastactivity_user_comment_content)).setText(text);
	}

	@Test
	public void postWithTextAndPhotoIsStoredAndListedOnTheCommunityTab() throws Exception {
		StubServer server = TestSupport.server();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		int userId = TestSupport.userId();
		AppConfig.nickname = "小明";
		// FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so
		// this fetches the pager's fragment at position 1.
		PostListFragment list = (PostListFragment) main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":1");
		main.findViewById(R.id.title_all_rb).performClick();
		// Waiting for post 8 at the head of the list means the seeded posts have loaded before the
		// composer is opened.
		TestSupport.waitFor("all posts on the community tab", () -> !list.getComments().isEmpty()
				&& ((UserPost) list.getComments().get(0)).getPostId() == 8);
		main.findViewById(R.id.add).performClick();
		UserFatxLastActivity composer = TestSupport.follow(main, UserFatxLastActivity.class);
		type(composer, "今天读完了《三国演义》");
		// The counter reads length/limit: the typed text has 11 characters (5 characters, 《, 4
		// characters, 》), against a limit of 2000.
		assertEquals("11/2000", ((TextView) composer.findViewById(R.id.fatxsend_count_txt)).getText().toString());
		composer.findViewById(R.id.fatx_show_img).performClick();
		shadowOf(composer).clickMenuItem(R.id.lastfatx_camera_menu);
		// The camera menu item starts an activity for result; its intent is answered with
		// RESULT_OK and a 64 by 48 bitmap in the "data" extra.
		Intent capture = shadowOf(composer).getNextStartedActivityForResult().intent;
		shadowOf(composer).receiveResult(capture, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)));
		// imageBase64 is filled asynchronously, so the test waits for it before pressing send.
		TestSupport.waitFor("the photo compressed", () -> composer.imageBase64 != null);
		composer.findViewById(R.id.fatxlastactivity_send_txt).performClick();
		TestSupport.waitFor("the post sent", composer::isFinishing);
		assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
		JSONObject post = server.store.find("posts", "postContent", "今天读完了《三国演义》");
		assertEquals(userId, post.getInt("userId"));
		// The post is filed under the first configured category and keeps the bitmap's 64 by 48
		// size.
		assertEquals(AppConfig.categoryIds[0].intValue(), post.getInt("categoryId"));
		assertEquals(64, post.getInt("imgWidth"));
		assertEquals(48, post.getInt("imgHeight"));

		// The expected id comes from the server's record of the new post, so this passes only once
		// the tab has reloaded with the new post ahead of post 8.
		TestSupport.waitFor("the new post on the community tab", () -> !list.getComments().isEmpty()
				&& ((UserPost) list.getComments().get(0)).getPostId() == post.optInt("postId"));
		assertEquals(post.getString("postImg"), ((UserPost) list.getComments().get(0)).getPostImage());
	}

	@Test
	public void emptyTooLongOrRefusedPostStaysInTheComposer() {
		StubServer server = TestSupport.server();
		UserFatxLastActivity composer = open();
		int posts = server.store.list("posts").length();
		composer.findViewById(R.id.fatxlastactivity_send_txt).performClick();
		assertEquals("内容不能为空哦", ShadowToast.getTextOfLatestToast());
		// new char[2001] holds 2001 NUL characters, each replaced by the same character, so the
		// text is one over the 2000 limit shown by the counter.
		type(composer, new String(new char[2001]).replace('\0', '长'));
		composer.findViewById(R.id.fatxlastactivity_send_txt).performClick();
		assertEquals("内容太长了", ShadowToast.getTextOfLatestToast());

		type(composer, "没有权限的人发的帖子");
		// With userId set to 999 the server refuses the send. The post count taken before the
		// first send must then be unchanged.
		AppConfig.userId = 999;
		composer.findViewById(R.id.fatxlastactivity_send_txt).performClick();
		TestSupport.waitFor("the refusal", () -> "您没有权限……操作失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(composer.isFinishing());
		assertEquals(posts, server.store.list("posts").length());
	}

	@Test
	public void draftIsSavedOrDroppedOnLeaving() {
		TestSupport.server();
		UserFatxLastActivity composer = open();
		type(composer, "写了一半的帖子");
		composer.onBackPressed();
		// The positive button keeps the text as a draft. The negative button used later discards
		// it, so the key must then read null.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor("the composer left", composer::isFinishing);
		assertEquals("写了一半的帖子", AppConfig.prefs.getString("fatxdraft", null));

		// A fresh composer loads the saved draft into its content field.
		UserFatxLastActivity again = open();
		assertEquals("写了一半的帖子", ((EditText) again.findViewById(R.id.fatxlastactivity_user_comment_content)).getText().toString());
		again.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		TestSupport.waitFor("the composer left", again::isFinishing);
		assertNull(AppConfig.prefs.getString("fatxdraft", null));
	}

	@Test
	public void aPostAnsweredWithAnErrorPageStaysInTheComposer() {
		StubServer server = TestSupport.server();
		UserFatxLastActivity composer = open();
		type(composer, "服务器出错时发的帖子");
		// An HTML body where JSON is expected makes the reply unreadable. The composer must show
		// its network-failure toast and keep the typed text.
		server.garbage = "<html>502 Bad Gateway</html>";
		composer.findViewById(R.id.fatxlastactivity_send_txt).performClick();
		TestSupport.waitFor("the failure", () -> "报告主人！网络离家出走，去火星吃麻辣烫啦~~".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(composer.isFinishing());
		assertEquals("服务器出错时发的帖子", ((EditText) composer.findViewById(R.id.fatxlastactivity_user_comment_content)).getText().toString());
	}
}
