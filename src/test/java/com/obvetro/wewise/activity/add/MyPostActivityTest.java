/*
 * Tests of the post list screen. They cover a user's own posts, listed newest first and deleted
 * through the long-press menu, and a banner-opened list that fetches its single post again. They
 * also cover the avatar link to another user's list, a reload that keeps the shown rows until the
 * background load returns, and the toasts for an empty result and a failed network. Helpers build
 * row views straight from the adapter and compare the activity's posts field as a space-separated
 * string of ids.
 */
package com.obvetro.wewise.activity.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obvetro.wewise.AppTestRunner;
import com.obvetro.wewise.R;
import com.obvetro.wewise.TestSupport;
import com.obvetro.wewise.model.UserPost;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

@RunWith(AppTestRunner.class)
public class MyPostActivityTest {

	static MyPostActivity open(Intent intent) {
		return Robolectric.buildActivity(MyPostActivity.class, intent).setup().get();
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * Builds a fresh row view from the adapter instead of reading a list child, so the position
	 * counts data items and ignores header views.
	 */
	static View row(MyPostActivity activity, int position) {
		return activity.adapter.getView(position, null, activity.pullListView.getRefreshableView());
	}

	/**
	 * Joins the post ids in list order; for example, posts 30, 25 and 20 give "30 25 20", with
	 * trim removing the trailing space.
	 */
	static String ids(MyPostActivity activity) {
		StringBuilder ids = new StringBuilder();
		for (UserPost post : activity.posts) ids.append(post.getPostId()).append(' ');
		return ids.toString().trim();
	}

	/** Opened as the events banner opens it: post 8 fetched again by PostCommentLoader. */
	static MyPostActivity openBanner() {
		TestSupport.userId();
		UserPost event = new UserPost();
		event.setPostId(8);
		ArrayList<UserPost> data = new ArrayList<UserPost>();
		data.add(event);
		MyPostActivity banner = open(new Intent().putExtra("data", data).putExtra("title", "有奖活动"));
		// The list fills asynchronously, so the test waits until the posts field holds exactly
		// post 8 instead of checking once.
		TestSupport.waitFor("the banner's post", () -> ids(banner).equals("8"));
		return banner;
	}

	@Test
	public void ownPostsNewestFirstAndDeletingOne() throws Exception {
		StubServer server = TestSupport.server();
		int userId = TestSupport.userId();
		// Stores three own posts out of id order (20, 30, 25), plus, below, one post by another
		// user. The expected "30 25 20" then shows the listing is ordered by id descending and
		// leaves out the other user's post.
		for (int id : new int[] { 20, 30, 25 }) {
			server.store.list("posts").put(new JSONObject().put("postId", id).put("userId", userId).put("categoryId", 40)
					.put("postContent", "帖子" + id).put("postDate", "2014-03-20 10:00"));
		}
		server.store.list("posts").put(new JSONObject().put("postId", 40).put("userId", userId + 1).put("postContent", "别人的").put("postDate", "2014-03-20 10:00"));
		MyPostActivity mine = open(new Intent("com.obvetro.wewise.activity.add.MyPostActivity").putExtra("title", "我的帖子").putExtra("userId", userId));
		// Only the prefix is checked, so posts listed after these three do not fail the wait.
		TestSupport.waitFor("the own posts", () -> ids(mine).startsWith("30 25 20"));
		assertEquals("我的帖子", text(mine.getWindow().getDecorView(), R.id.title));
		assertEquals("帖子30", text(row(mine, 0), R.id.fatx_content_txt));

		ListView list = mine.pullListView.getRefreshableView();
		// Skips the header views, so the child at offset one is the second post, 25. Item 0 of its
		// long-press menu deletes it on the server.
		list.getChildAt(list.getHeaderViewsCount() + 1).performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		TestSupport.waitFor("post 25 deleted", () -> ids(mine).startsWith("30 20"));
		assertNull(server.store.find("posts", "postId", 25));
	}

	@Test
	public void bannerPostsThenAnotherUsersPostsFromTheAvatar() {
		TestSupport.server();
		MyPostActivity banner = openBanner();
		// The author name in the banner row comes from the server's user data and not from the
		// post passed in the intent.
		assertEquals("路人甲", text(row(banner, 0), R.id.user_name));

		// Tapping the avatar opens another MyPostActivity for that author. Its title is the
		// author's name followed by a suffix, and its list holds only post 8.
		row(banner, 0).findViewById(R.id.user_img).performClick();
		MyPostActivity theirs = TestSupport.follow(banner, MyPostActivity.class);
		assertEquals("路人甲的发表", text(theirs.getWindow().getDecorView(), R.id.title));
		TestSupport.waitFor("路人甲's posts", () -> ids(theirs).equals("8"));
	}

	@Test
	public void reloadingBannerPostsKeepsTheShownListUntilTheLoaderIsDone() throws Exception {
		StubServer server = TestSupport.server();
		MyPostActivity banner = openBanner();
		ListView list = banner.pullListView.getRefreshableView();
		int rows = list.getCount();

		// With the server down, loadData is called directly. The row count must be unchanged right
		// after the call, so the list is not cleared before the load finishes.
		server.down = true;
		banner.loadData(); // as a pull down does
		assertEquals(rows, list.getCount());
		// Sleeps in 10 ms steps, for at most about five seconds, until the main looper has work
		// queued, meaning the loader has posted back. Only then is the shown list checked to still
		// be post 8.
		for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) Thread.sleep(10);
		assertEquals("the loader leaves the shown posts to the UI thread", "8", ids(banner));
		TestSupport.waitFor("the reload's failure", () -> "报告主人！网络离家出走，去火星吃麻辣烫啦~~".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void noPostsOrNoNetworkGiveOneMessage() {
		TestSupport.server();
		TestSupport.userId();
		// User 999 owns no posts in the store, so the screen shows the empty-list toast and its
		// posts list stays empty.
		MyPostActivity none = open(new Intent().putExtra("title", "路人乙的发表").putExtra("userId", 999));
		TestSupport.waitFor("the empty message", () -> "还没有发表过帖子哦".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, none.posts.size());

		// Reopens with the server down. The earlier toasts are reset, so a count of exactly one
		// proves the failure shows a single message and not the empty-list one as well. The
		// finally block brings the shared server back up for later tests.
		TestSupport.server().down = true;
		try {
			ShadowToast.reset();
			open(new Intent().putExtra("title", "我的帖子").putExtra("userId", 1));
			TestSupport.waitFor("the network message", () -> ShadowToast.shownToastCount() > 0);
			assertEquals("报告主人！网络离家出走，去火星吃麻辣烫啦~~", ShadowToast.getTextOfLatestToast());
			assertEquals(1, ShadowToast.shownToastCount());
		} finally {
			TestSupport.server().down = false;
		}
	}
}
