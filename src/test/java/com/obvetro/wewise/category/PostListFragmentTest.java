/*
 * Tests the post list tab, page 1 of the main screen's pager, with its hot, all and elite lists.
 * It covers pulls for newer and older posts, row actions on the server, post detail, failure and
 * teardown while loading, and a topic screen built on FatxContentActivity. `open()` builds the
 * main screen, finds the PostListFragment by its pager tag and sets the user id. Tests then wait
 * with `showsPosts` until the fragment's comments hold the expected post ids in order. `row`
 * scrolls a post into view and returns its row, and the public `pull` drives a drag gesture that
 * HomeTabTest also uses.
 */
package com.obvetro.wewise.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obvetro.wewise.AppTestRunner;
import com.obvetro.wewise.R;
import com.obvetro.wewise.TestSupport;
import com.obvetro.wewise.activity.fatx.FatxBaseActivity;
import com.obvetro.wewise.activity.fatx.FatxContentActivity;
import com.obvetro.wewise.cn.zhaoniansheng.fragment.MainActivity;
import com.obvetro.wewise.activity.fatx.FatxReportActivity;
import com.obvetro.wewise.activity.fatx.FatxShowUserCommentSendActivity;
import com.obvetro.wewise.activity.fatx.UserFatxLastActivity;
import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.model.UserPost;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

@RunWith(AppTestRunner.class)
public class PostListFragmentTest {
	private StubServer server;
	private ActivityController<MainActivity> controller;
	private MainActivity main;
	private PostListFragment tab;

	private void open() {
		// The server is fetched before the build, so the tab's first load goes to it. Tests that
		// change posts before the first load do so before calling `open`.
		server = TestSupport.server();
		main = (controller = Robolectric.buildActivity(MainActivity.class).setup()).get();
		tab = (PostListFragment) main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":1");
		TestSupport.userId();
	}

	/**
	 * Post ids in the fragment's comment order, the form that `showsPosts` compares.
	 */
	private List<Integer> shown() {
		List<Integer> ids = new ArrayList<>();
		for (Object p : tab.getComments()) ids.add(((UserPost) p).getPostId());
		return ids;
	}

	private void showsPosts(String what, Integer... ids) {
		// `List.of(ids)` turns the varargs into a list, so the ids must match exactly and in the
		// same order.
		TestSupport.waitFor(what, () -> shown().equals(List.of(ids)));
	}

	/** A finger drawn down (dy > 0) from the list's top or up from its end. */
	public static void pull(PullToRefreshListView view, int dy) {
		// Selects row 0 for a downward pull, or the row two before the end for an upward one, and
		// waits until that edge shows. The drag starts at the view's centre and moves in ten 10 ms
		// steps: dy = 400 moves 40 px per step to y + 400, then lifts at 110 ms.
		ListView rows = view.getRefreshableView();
		rows.setSelection(dy > 0 ? 0 : rows.getCount() - 2);
		TestSupport.waitFor("the list's edge", () -> dy > 0 ? rows.getFirstVisiblePosition() <= 1 : rows.getLastVisiblePosition() >= rows.getCount() - 2);
		int x = view.getWidth() / 2, y = view.getHeight() / 2;
		long t = android.os.SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	/** The shown row of the post with the given text. */
	private View row(String text) {
		ListView list = tab.listView;
		for (int i = 0; i < tab.getComments().size(); i++) {
			// ListView positions count header views first, so the header count is added. If
			// several posts share the text, the last one is selected.
			if (text.equals(((UserPost) tab.getComments().get(i)).getPostContent())) list.setSelection(i + list.getHeaderViewsCount());
		}
		TestSupport.waitFor("a row for " + text, () -> find(list, text) != null);
		return find(list, text);
	}

	private static View find(ListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			// Only children laid out right now are searched. Rows without a content text view,
			// such as the banner header, are skipped.
			TextView content = list.getChildAt(i).findViewById(R.id.fatx_content_txt);
			if (content != null && text.equals(content.getText().toString())) return list.getChildAt(i);
		}
		return null;
	}

	/**
	 * Hot is the default list. Choosing "all" loads the older page at the list's end as well. The
	 * elite list is saved in prefs under `elite`. Choosing "all" again shows its cached list with
	 * no wait.
	 */
	@Test
	public void listsShowTheServersPostsFromTheirCaches() throws Exception {
		open();
		showsPosts("hot posts by default", 7, 5, 3, 2);
		View moon = row("今晚的月亮很圆，随手拍了一张。");
		assertEquals("知识达人", ((TextView) moon.findViewById(R.id.user_name)).getText().toString());
		assertEquals("自拍", ((TextView) moon.findViewById(R.id.fatx_theme_txt)).getText().toString());
		assertEquals("7", ((TextView) moon.findViewById(R.id.praisecount)).getText().toString());
		assertEquals("2", ((TextView) moon.findViewById(R.id.commentcount)).getText().toString());

		main.findViewById(R.id.title_all_rb).performClick();
		showsPosts("all posts, the list end loading the older page", 8, 7, 6, 5, 4, 3, 2, 1);
		main.findViewById(R.id.title_elite_rb).performClick();
		showsPosts("elite posts", 7, 5, 2);
		assertTrue("the elite list saved", AppConfig.prefs.getString("elite", "").contains("蜂鸟"));
		main.findViewById(R.id.title_all_rb).performClick();
		assertEquals("the cached list at once", List.of(8, 7, 6, 5, 4, 3, 2, 1), shown());
	}

	@Test
	public void pullsLoadNewerAndOlderPostsAndTheBannerOpensTheEvents() throws Exception {
		open();
		showsPosts("hot posts", 7, 5, 3, 2);
		// Post 9 is added to the store, and a pull down puts it at the top. Tapping the hot button
		// again scrolls the list back to its top.
		server.store.list("posts").put(new JSONObject().put("postId", 9).put("userId", 2).put("categoryId", 42)
				.put("postContent", "今天的笑话").put("postDate", "2014-03-13 10:00").put("postPraiseCount", 8));
		pull(tab.refreshList, 400);
		showsPosts("pulled down: the newer post on top", 9, 7, 5, 3, 2);
		row("读完三国，最佩服的还是诸葛亮。");
		main.findViewById(R.id.title_hot_rb).performClick();
		TestSupport.waitFor("re-tapping the list scrolls to the top", () -> tab.listView.getFirstVisiblePosition() <= 1);

		// With post 1 raised to 9 praises, a pull up appends it after the shown hot posts.
		server.store.find("posts", "postId", 1).put("postPraiseCount", 9);
		pull(tab.refreshList, -400);
		showsPosts("pulled up: the older post appended", 9, 7, 5, 3, 2, 1);

		// The events banner heads the list. Its click starts a screen titled for the events, whose
		// `data` extra starts with post 8.
		View banner = tab.listView.findViewById(R.id.zhizhi_banner_ad);
		assertNotNull("the events banner heads the list", banner);
		banner.performClick();
		Intent events = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals("有奖活动", events.getStringExtra("title"));
		assertEquals(8, ((UserPost) ((List) events.getSerializableExtra("data")).get(0)).getPostId());
	}

	@Test
	public void aNewerHotPostIsPrependedToTheWholeStoredHotList() throws Exception {
		// Posts 1, 4 and 6 get 9 praises before the first load, so the hot list holds seven posts
		// and reaches the older page.
		for (int id : new int[] { 1, 4, 6 }) TestSupport.server().store.find("posts", "postId", id).put("postPraiseCount", 9);
		open();
		showsPosts("hot posts, the list end loading the older page", 7, 6, 5, 4, 3, 2, 1);
		server.store.list("posts").put(new JSONObject().put("postId", 9).put("userId", 2).put("categoryId", 42)
				.put("postContent", "今天的笑话").put("postDate", "2014-03-13 10:00").put("postPraiseCount", 8));
		// Visiting "all" fetches post 9. Back on "hot", it goes above all seven stored hot posts,
		// not only above the first page.
		main.findViewById(R.id.title_all_rb).performClick();
		TestSupport.waitFor("the new post among all", () -> shown().contains(9));
		main.findViewById(R.id.title_hot_rb).performClick();
		showsPosts("the newer hot post on top of the stored ones", 9, 7, 6, 5, 4, 3, 2, 1);
	}

	@Test
	public void rowsPraiseShareReportAndDeleteOnTheServer() throws Exception {
		open();
		showsPosts("hot posts", 7, 5, 3, 2);
		int me = AppConfig.userId;
		View habit = row("心理学上说，坚持二十一天就能养成一个习惯。");
		// Praising post 5 raises the server's count to 7, and the row shows the same number.
		habit.findViewById(R.id.fatx_praise).performClick();
		JSONObject post5 = server.store.find("posts", "postId", 5);
		TestSupport.waitFor("the server counts the praise", () -> post5.optInt("postPraiseCount") == 7);
		assertEquals("7", ((TextView) habit.findViewById(R.id.praisecount)).getText().toString());

		habit.findViewById(R.id.fatx_userfatx_share).performClick();
		TestSupport.waitFor("the share reported", () -> server.store.find("shares", "postOrConId", 5) != null);
		assertEquals(main.getString(R.string.share_succ_string), ShadowToast.getTextOfLatestToast());

		// Report opens a popup whose report entry starts FatxReportActivity. The stored report
		// holds the first radio button's text, the typed text and `reportedId` 8, and the screen
		// then closes.
		habit.findViewById(R.id.fatx_report).performClick();
		PopupWindow popup = Shadows.shadowOf(main.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(R.id.report_txt).performClick();
		FatxReportActivity report = TestSupport.follow(main, FatxReportActivity.class);
		report.findViewById(R.id.rb1).performClick();
		((EditText) report.findViewById(R.id.report_other_edtxt)).setText("广告");
		report.findViewById(R.id.send_txt).performClick();
		TestSupport.waitFor("the report stored", () -> server.store.find("reports", "postId", 5) != null);
		JSONObject stored = server.store.find("reports", "postId", 5);
		assertEquals(((RadioButton) report.findViewById(R.id.rb1)).getText().toString(), stored.getString("reportType"));
		assertEquals("广告", stored.getString("other"));
		assertEquals(8, stored.getInt("reportedId"));
		TestSupport.waitFor("the report screen closes", report::isFinishing);

		// On a post by the current user, the report button asks to delete instead. The positive
		// button removes the post from both the list and the server.
		server.store.list("posts").put(new JSONObject().put("postId", 9).put("userId", me).put("categoryId", 40)
				.put("postContent", "我自己的帖子").put("postDate", "2014-03-13 10:00").put("postPraiseCount", 8));
		main.findViewById(R.id.title_all_rb).performClick();
		View own = row("我自己的帖子");
		own.findViewById(R.id.fatx_report).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor("the post gone from the list", () -> !shown().contains(9));
		assertNull(server.store.find("posts", "postId", 9));
	}

	@Test
	public void aSharedPostsPictureIsSavedUnderTheMd5OfItsAddress() throws Exception {
		// A long picture name with non-ASCII characters. After sharing, the file must sit in the
		// image directory under the MD5 of its full address, written as 32 lowercase hex digits.
		String picture = "post_20140311_0007_今晚的月亮很圆，随手拍了一张，" + "月".repeat(20) + ".jpg";
		TestSupport.server().store.find("posts", "postId", 7).put("postImg", picture);
		open();
		showsPosts("hot posts", 7, 5, 3, 2);
		row("今晚的月亮很圆，随手拍了一张。").findViewById(R.id.fatx_userfatx_share).performClick();
		TestSupport.waitFor("the share reported", () -> server.store.find("shares", "postOrConId", 7) != null);
		byte[] md5 = java.security.MessageDigest.getInstance("MD5")
				.digest(("http://203.0.113.25:8080/app-service/resource/img/" + picture).getBytes(java.nio.charset.StandardCharsets.UTF_8));
		// `%032x` keeps leading zeros, so a digest whose first byte is 0x0a gives a name beginning
		// "0a" rather than "a".
		assertTrue(new java.io.File(com.obvetro.wewise.util.MyApplication.getImageDir(main), String.format("%032x", new java.math.BigInteger(1, md5))).isFile());
	}

	@Test
	public void aRowOpensItsPostAndDeletingOnesOwnThereLeavesTheList() throws Exception {
		open();
		showsPosts("hot posts", 7, 5, 3, 2);
		// Tapping the author name starts the author's post list with `userId` 6 and that author's
		// title.
		row("读完三国，最佩服的还是诸葛亮。").findViewById(R.id.user_name).performClick();
		Intent author = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(6, author.getIntExtra("userId", 0));
		assertEquals("老王的发表", author.getStringExtra("title"));

		// A post by the current user and one comment on it. The pull down brings both to the tab,
		// and the row opens the detail screen listing the comment.
		server.store.list("posts").put(new JSONObject().put("postId", 9).put("userId", AppConfig.userId).put("categoryId", 40)
				.put("postContent", "我自己的帖子").put("postDate", "2014-03-13 10:00").put("postPraiseCount", 8));
		server.store.list("postComments").put(new JSONObject().put("commentId", 6).put("postId", 9).put("userId", 2)
				.put("commentContent", "沙发！").put("commentDate", "2014-03-13 11:00"));
		pull(tab.refreshList, 400);
		row("我自己的帖子").findViewById(R.id.fatx_view).performClick();
		FatxShowUserCommentSendActivity detail = TestSupport.follow(main, FatxShowUserCommentSendActivity.class);
		ListView comments = ((PullToRefreshListView) detail.findViewById(R.id.pullview)).getRefreshableView();
		TestSupport.waitFor("the comment row", () -> comments.findViewById(R.id.fatxcomment_content_txt) != null);
		assertEquals("沙发！", ((TextView) comments.findViewById(R.id.fatxcomment_content_txt)).getText().toString());

		// Deleting from the detail screen finishes it with result code -17 and the deleted post in
		// the `delete` extra. The post is gone from the server, and the tab then drops it.
		comments.findViewById(R.id.fatx_report).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor("the detail closes with -17", detail::isFinishing);
		assertEquals(-17, Shadows.shadowOf(detail).getResultCode());
		assertEquals(9, ((UserPost) Shadows.shadowOf(detail).getResultIntent().getSerializableExtra("delete")).getPostId());
		assertNull(server.store.find("posts", "postId", 9));
		TestSupport.waitFor("the post gone from the list", () -> !shown().contains(9));
	}

	@Test
	public void aFailedLoadShowsTheNetworkTextAndTheFailureBackground() throws Exception {
		open();
		showsPosts("hot posts", 7, 5, 3, 2);
		// With the server down, choosing "all" shows the network toast. The list is left empty and
		// gets the `wififail` background. `finally` brings the server back.
		TestSupport.server().down = true;
		try {
			main.findViewById(R.id.title_all_rb).performClick();
			TestSupport.waitFor("the network text", () -> "报告主人！网络离家出走，去火星吃麻辣烫啦~~".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			TestSupport.server().down = false;
		}
		assertEquals(List.of(), shown());
		TestSupport.waitFor("the failure background", () -> tab.listView.getBackground() != null && Shadows.shadowOf(tab.listView.getBackground())
				.getCreatedFromResId() == R.drawable.wififail);
	}

	@Test
	public void leavingTheScreenWhileAListLoadsLeavesTheAppRunning() throws Exception {
		open();
		showsPosts("hot posts", 7, 5, 3, 2);
		Thread[] loader = new Thread[1];
		// The click and the screen teardown both happen while this thread holds the store's
		// monitor. The loader, a `CategoryPostsThread`, is found by type among all live threads.
		synchronized (server.store) {
			main.findViewById(R.id.title_all_rb).performClick();
			TestSupport.waitFor("the loader asking", () -> (loader[0] = Thread.getAllStackTraces().keySet().stream()
					.filter(t -> t instanceof FatxBaseActivity.CategoryPostsThread).findAny().orElse(null)) != null);
			controller.pause().stop().destroy();
		}
		// Waits up to 30 s for the loader after the monitor is released. The database must then
		// still be open and the process not killed.
		loader[0].join(30000);
		TestSupport.waitFor("the loader done", () -> !loader[0].isAlive());
		assertTrue("the database still open", AppConfig.database.isOpen());
		assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	/** A topic's post list as a screen built on FatxContentActivity. */
	public static class TopicActivity extends FatxContentActivity {
		/**
		 * Supplies only the layout and leaves the other three hooks empty, so the test sees what
		 * FatxContentActivity does by itself with the `title` and `categoryId` extras.
		 */
		@Override
		protected int getLayoutId() {
			return R.layout.userfatx_layout;
		}

		@Override
		protected void initViews() {
		}

		@Override
		protected void bindListeners() {
		}

		@Override
		protected void initData() {
		}
	}

	@Test
	public void aTopicsPostListOpensWithItsPostsAndItsAddButton() {
		TestSupport.server();
		TestSupport.userId();
		TopicActivity topic = Robolectric.buildActivity(TopicActivity.class, new Intent().putExtra("title", "自拍").putExtra("categoryId", 41)).setup().get();
		ListView list = (ListView) topic.findViewById(R.id.fatx_listview);
		TestSupport.waitFor("the topic's posts", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		topic.findViewById(R.id.fatx_top).performClick();
		assertEquals("自拍", TestSupport.follow(topic, UserFatxLastActivity.class).getIntent().getStringExtra("title"));
	}
}
