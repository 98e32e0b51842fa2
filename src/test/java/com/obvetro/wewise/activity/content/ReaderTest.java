/*
 * Tests of the article reader against the stub server and the app's SQLite database. A category's
 * articles are fetched into a pager, saved locally with their stories, and shown with read counts
 * and comments. The tests also cover pulling for more comments, collecting, praising, sharing and
 * commenting with the composer's checks. Further tests cover the ten-second read mark and the
 * upload of reads on back, long-press copy and image save, and the pager's update broadcast. setUp
 * gets the shared server and user id before each test. The h2000dp qualifier makes the screen
 * tall, so more rows of each page are laid out and can be found by text.
 */
package com.obvetro.wewise.activity.content;

import static com.obvetro.wewise.category.HomeTabTest.find;
import static com.obvetro.wewise.category.HomeTabTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.obvetro.wewise.AppTestRunner;
import com.obvetro.wewise.R;
import com.obvetro.wewise.TestSupport;
import com.obvetro.wewise.activity.comment.DetailContentCommentLastActivity;
import com.obvetro.wewise.activity.more.MoreUserInfoActivity;
import com.obvetro.wewise.cn.content.DetailContent;
import com.obvetro.wewise.cn.content.DetailContentStory;
import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.db.DatabaseHelper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

@RunWith(AppTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ReaderTest {
	StubServer server;
	int userId;

	@Before
	public void setUp() {
		server = TestSupport.server();
		userId = TestSupport.userId();
	}

	/**
	 * Opens the reader for a category and waits until the pager adapter holds the given number of
	 * pages. The caller must know that number from the stub data, because a wrong count never
	 * satisfies the wait.
	 */
	DetailContentActivity open(int categoryId, String title, int pages) {
		DetailContentActivity reader = Robolectric.buildActivity(DetailContentActivity.class,
				new Intent().putExtra("title", title).putExtra("categoryId", categoryId)).setup().get();
		TestSupport.waitFor("the articles", () -> reader.viewPager.getAdapter() != null && reader.viewPager.getAdapter().getCount() == pages);
		return reader;
	}

	@Test
	public void articlesAreFetchedSavedAndShownWithStoriesReadCountAndComments() throws Exception {
		server.store.list("favorites").put(new JSONObject().put("userId", userId).put("kConId", 3));
		DetailContentActivity reader = open(101, "三国风云", 3);
		assertEquals("桃园结义", ((TextView) reader.findViewById(R.id.detailcontent_title)).getText().toString());
		TestSupport.waitFor("read count and comments", () -> texts(reader.viewPager).contains("已阅读1次"));
		List<String> texts = texts(reader.viewPager);
		assertTrue(texts.toString(), texts.containsAll(List.of("NO.1/3", "桃园结义", "三国的开篇", "刘备、关羽、张飞在桃园结为兄弟，誓同生死。", "结义之由",
				"东汉末年，黄巾四起。三人志同道合，于桃园焚香结拜，从此开始了波澜壮阔的一生。", "12", "三国从这里开始，百看不厌。", "不求同年同月同日生，但求同年同月同日死。")));
		assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("2. 知识达人 [")));

		// Reads back what the reader saved locally. The third saved article of category 101 is
		// compared field by field, and so is its second story.
		List<DetailContent> saved = DatabaseHelper.loadContentsByCategory(AppConfig.database, 101);
		assertEquals(3, saved.size());
		DetailContent chibi = saved.get(2);
		assertEquals(List.of(3, "赤壁之战", "以少胜多", "孙刘联军在赤壁大破曹军，奠定三分天下的格局。", "resource/img/content_0003.png", 20, true),
				List.of(chibi.getWordCount(), chibi.getKConTitle(), chibi.getContent(), chibi.getCoverUrl(), chibi.getAudioUrl(), chibi.getViewCount(), chibi.isRecommended()));
		DetailContentStory second = (DetailContentStory) chibi.getComments().get(1);
		assertEquals(List.of(4, "火烧连营", "黄盖诈降，借东风火攻，曹军战船连成一片，尽被焚毁。"),
				List.of(second.getStoryId(), second.getStoryTitle(), second.getStoryContent()));
	}

	@Test
	public void aSavedArticleWithoutADateIsStillListed() {
		// Inserts a local article with no date and serial 4, so the reader must list four pages:
		// the three fetched articles plus this one. The finally block deletes it so that other
		// tests still see three.
		AppConfig.database.execSQL("insert into t_kconid_content (kConId, categoryId, kConTitle, kConSerial) values (99, 101, '无日期', 4)");
		try {
			open(101, "三国风云", 4);
		} finally {
			AppConfig.database.execSQL("delete from t_kconid_content where kConId = 99");
		}
	}

	/**
	 * Returns the number of rows a query yields; try-with-resources closes the cursor even when
	 * getCount throws.
	 */
	public static int count(String sql) {
		try (Cursor c = AppConfig.database.rawQuery(sql, null)) {
			return c.getCount();
		}
	}

	/**
	 * Searches the view tree depth-first for the pull-to-refresh list whose texts include the
	 * serial, such as "NO.1/3" for the first page. It returns null when no laid-out page shows it.
	 */
	static PullToRefreshListView page(View root, String serial) {
		if (root instanceof PullToRefreshListView && texts(root).contains(serial)) return (PullToRefreshListView) root;
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			PullToRefreshListView found = page(((ViewGroup) root).getChildAt(i), serial);
			if (found != null) return found;
		}
		return null;
	}

	/**
	 * Sends a synthetic drag at x 100 that starts at y 600. It is a down event, ten moves of a
	 * tenth of dy each at 10 ms intervals, and an up at 600 + dy. A negative dy drags upward; for
	 * example, -600 ends at y 0.
	 */
	static void drag(View view, int dy) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
		for (int i = 1; i <= 10; i++) view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 600 + dy * i / 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, 600 + dy, 0));
	}

	/**
	 * Appends a comment on article 1 whose id is the current comment count plus one; with four
	 * comments stored, the new one gets id 5.
	 */
	void comment(int userId, String text) throws Exception {
		server.store.list("comments").put(new JSONObject().put("userCommentId", server.store.list("comments").length() + 1)
				.put("kConId", 1).put("userId", userId).put("userComText", text).put("userComDate", "2014-03-09 08:00"));
	}

	@Test
	public void anArticleIdWithoutItsListIsNotFoundAndDoesNotCrash() {
		// Opens the reader with a conId extra. Once the three articles are saved and the loading
		// dialog is gone, selectContentById must return false instead of throwing.
		DetailContentActivity reader = Robolectric.buildActivity(DetailContentActivity.class,
				new Intent().putExtra("title", "三国风云").putExtra("categoryId", 101).putExtra("conId", 2)).setup().get();
		TestSupport.waitFor("the articles loaded", () -> count("select * from t_kconid_content where categoryId = 101") == 3 && !reader.loadingDialog.isShowing());
		assertFalse(reader.selectContentById());
	}

	@Test
	public void pullingAPageFetchesNewerAndOlderComments() throws Exception {
		// Five new comments fill the first batch, so the comments seeded earlier appear only after
		// a pull for older ones.
		for (int i = 1; i <= 5; i++) comment(4, "第" + i + "条");
		DetailContentActivity reader = open(101, "三国风云", 3);
		TestSupport.waitFor("the newest five comments", () -> texts(reader.viewPager).contains("第1条"));
		assertFalse(texts(reader.viewPager).contains("三国从这里开始，百看不厌。"));
		PullToRefreshListView page = page(reader.viewPager, "NO.1/3");
		// Dragging up loads older comments. Dragging down after a sixth comment is added loads
		// that newer one, and the earlier batch stays listed.
		drag(page, -600);
		TestSupport.waitFor("older comments", () -> texts(reader.viewPager).contains("不求同年同月同日生，但求同年同月同日死。"));
		comment(5, "后来者居上");
		drag(page, 600);
		TestSupport.waitFor("newer comments", () -> texts(reader.viewPager).contains("后来者居上"));
		assertTrue(texts(reader.viewPager).contains("第5条"));
	}

	@Test
	public void aTableOfContentsFirstStoryListsTheArticlesOnPageZero() {
		DetailContentActivity reader = open(102, "唐宋往事", 2);
		TestSupport.waitFor("the contents", () -> texts(reader.viewPager).containsAll(List.of("1、唐宋往事导读", "2、贞观之治")));
		PopupWindow guide = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The guide popup is shown once and remembered in preferences. After it is dismissed and a
		// contents entry is tapped, the pager moves to page 2, and the same window remains the
		// latest popup, so no second guide was shown.
		assertTrue(guide.isShowing() && AppConfig.prefs.getBoolean("contentud_guide", false));
		guide.dismiss();
		find(reader.viewPager, R.id.detailcontent_comment_txt, 0, 1).performClick();
		TestSupport.waitFor("page 2", () -> reader.viewPager.getCurrentItem() == 1);
		assertEquals("贞观之治", ((TextView) reader.findViewById(R.id.detailcontent_title)).getText().toString());
		assertSame(guide, Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
	}

	@Test
	public void collectTogglesTheFavouriteOnTheServerAndInTheDatabase() {
		DetailContentActivity reader = open(101, "三国风云", 3);
		reader.findViewById(R.id.detailcontent_collect).performClick();
		TestSupport.waitFor("collected", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, server.store.find("favorites", "userId", userId).optInt("kConId"));
		assertEquals(1, count("select * from t_kconid_content where kConId = 1 and isCollect = 1"));
		// The same button toggles, so the second click must undo, both on the server and in the
		// local row, what the first click did.
		reader.findViewById(R.id.detailcontent_collect).performClick();
		TestSupport.waitFor("uncollected", () -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(server.store.find("favorites", "userId", userId));
		assertEquals(1, count("select * from t_kconid_content where kConId = 1 and isCollect = 0"));
	}

	@Test
	public void praiseAndUnpraiseReachTheServer() {
		DetailContentActivity reader = open(101, "三国风云", 3);
		Button praise = reader.viewPager.findViewById(R.id.detailcontent_praise_btn);
		praise.performClick();
		// The count changes as soon as the button is clicked, before the request completes, so the
		// shown value is checked before waiting for the store.
		assertEquals("13", praise.getText().toString());
		TestSupport.waitFor("praised", () -> server.store.find("articles", "kConId", 1).optInt("kConPraiseCount") == 13);
		praise.performClick();
		assertEquals("12", praise.getText().toString());
		TestSupport.waitFor("unpraised", () -> server.store.find("articles", "kConId", 1).optInt("kConPraiseCount") == 12);
	}

	@Test
	public void shareIsReportedToTheServer() {
		DetailContentActivity reader = open(101, "三国风云", 3);
		reader.findViewById(R.id.detailcontent_share).performClick();
		TestSupport.waitFor("the share reported", () -> server.store.find("shares", "postOrConId", 1) != null);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertEquals(userId, server.store.find("shares", "postOrConId", 1).optInt("userId"));
	}

	int requestCode;

	/**
	 * Clicks the comment button and records the request code of the activity started for a result,
	 * so that the composer's result can be fed back later. Then it follows into the composer.
	 */
	DetailContentCommentLastActivity composer(DetailContentActivity reader) {
		reader.findViewById(R.id.detailcontent_comment).performClick();
		requestCode = Shadows.shadowOf(reader).peekNextStartedActivityForResult().requestCode;
		return TestSupport.follow(reader, DetailContentCommentLastActivity.class);
	}

	@Test
	public void aCommentIsStoredOnTheServerAndListedOnReturn() {
		AppConfig.nickname = "小明";
		DetailContentActivity reader = open(101, "三国风云", 3);
		DetailContentCommentLastActivity composer = composer(reader);
		((EditText) composer.findViewById(R.id.lastactivity_user_comment_content)).setText("说得好，学习了");
		composer.findViewById(R.id.lastactivity_send_txt).performClick();
		TestSupport.waitFor("sent", composer::isFinishing);
		assertEquals(userId, server.store.find("comments", "userComText", "说得好，学习了").optInt("userId"));
		// onActivityResult is called directly with the recorded request code and the composer's
		// result, because nothing delivers that result automatically in this test.
		reader.onActivityResult(requestCode, Shadows.shadowOf(composer).getResultCode(), Shadows.shadowOf(composer).getResultIntent());
		TestSupport.waitFor("the new comment listed", () -> texts(reader.viewPager).contains("说得好，学习了"));
	}

	@Test
	public void aCommentTheServerDoesNotTakeStaysInTheComposer() {
		AppConfig.nickname = "小明";
		DetailContentCommentLastActivity composer = composer(open(101, "三国风云", 3));
		EditText text = (EditText) composer.findViewById(R.id.lastactivity_user_comment_content);
		text.setText("说得好，学习了");
		// garbage makes the server answer with a non-JSON page, and the composer must show the
		// network toast. Next, user id 9999 is refused by the server. In both cases the text is
		// kept and the composer stays open.
		server.garbage = "<html><body>502 Bad Gateway</body></html>";
		composer.findViewById(R.id.lastactivity_send_txt).performClick();
		TestSupport.waitFor("the error", () -> "报告主人！网络离家出走，去火星吃麻辣烫啦~~".equals(ShadowToast.getTextOfLatestToast()));
		server.garbage = null;
		AppConfig.userId = 9999;
		composer.findViewById(R.id.lastactivity_send_txt).performClick();
		TestSupport.waitFor("the refusal", () -> "您没有权限……操作失败".equals(ShadowToast.getTextOfLatestToast()));
		ShadowLooper.idleMainLooper();
		assertEquals("说得好，学习了", text.getText().toString());
		assertFalse(composer.isFinishing());
	}

	@Test
	public void theComposerChecksNicknameLengthAndPace() {
		// With no nickname, a valid text is saved as a draft in preferences, and the profile
		// screen is started instead of a send.
		AppConfig.nickname = null;
		DetailContentCommentLastActivity composer = composer(open(101, "三国风云", 3));
		EditText text = (EditText) composer.findViewById(R.id.lastactivity_user_comment_content);
		View send = composer.findViewById(R.id.lastactivity_send_txt);
		send.performClick();
		assertEquals("内容不能为空哦", ShadowToast.getTextOfLatestToast());
		text.setText("好文");
		send.performClick();
		assertEquals("好文", AppConfig.prefs.getString("contentcomment_draft", ""));
		assertEquals(MoreUserInfoActivity.class.getName(), Shadows.shadowOf(composer).getNextStartedActivity().getComponent().getClassName());
		AppConfig.nickname = "小明";
		// The padded single character is rejected as too short. 151 characters are too long while
		// exactly 150 are sent, so 150 is the inclusive upper limit.
		text.setText(" 好 ");
		send.performClick();
		assertEquals("内容太短了", ShadowToast.getTextOfLatestToast());
		text.setText("好".repeat(151));
		send.performClick();
		assertEquals("内容太长了", ShadowToast.getTextOfLatestToast());
		text.setText("好".repeat(150));
		send.performClick();
		TestSupport.waitFor("sent", composer::isFinishing);
		text.setText("好文");
		// A send right after a successful one is refused by the pace rule. The store then holds
		// only one comment beyond the four it started with.
		send.performClick();
		assertEquals("发得太快了，歇30秒再发吧", ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.store.list("comments").length() - 4);
	}

	@Test
	public void anArticleCountsAsReadAfterTenSecondsAndBackUploadsTheReads() {
		DetailContentActivity reader = open(101, "三国风云", 3);
		// Advancing the main looper by nine seconds leaves no article read. One more second
		// reaches ten, which marks article 1 as read and adds it to readList.
		ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
		assertEquals(0, count("select * from t_kconid_content where kReaded = 1"));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		TestSupport.waitFor("marked read", () -> count("select * from t_kconid_content where kReaded = 1 and kConId = 1") == 1 && !reader.readList.isEmpty());
		// Back uploads the reads with their category and article ids, shows a summary toast, sets
		// result code 2 and finishes the reader.
		reader.findViewById(R.id.back).performClick();
		TestSupport.waitFor("the reads uploaded", () -> server.store.find("reads", "userId", userId) != null);
		assertEquals(101, server.store.find("reads", "userId", userId).optInt("categoryId"));
		assertEquals(1, server.store.find("reads", "userId", userId).optInt("kConId"));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("您本次新阅读1篇"));
		assertEquals(2, Shadows.shadowOf(reader).getResultCode());
		assertTrue(reader.isFinishing());
	}

	/**
	 * Long-presses a view and picks the first entry in the list of the dialog that appears.
	 */
	void longPressAndPick(View view) {
		view.performLongClick();
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		menu.getListView().performItemClick(null, 0, 0);
	}

	@Test
	public void longPressCopiesAStoryOrSavesTheImage() {
		DetailContentActivity reader = open(101, "三国风云", 3);
		longPressAndPick(reader.viewPager.findViewById(R.id.detailcontent_changetxt1));
		assertEquals("已复制到剪切板", ShadowToast.getTextOfLatestToast());
		ClipboardManager clipboard = (ClipboardManager) reader.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("东汉末年，黄巾四起。三人志同道合，于桃园焚香结拜，从此开始了波澜壮阔的一生。", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		// Saving needs the cover in the image loader's disk cache and mounted external storage.
		// The resulting toast carries the saved file's path, and that file must not be empty.
		TestSupport.waitFor("the image cached", () -> ImageLoader.getInstance().getDiskCache().get("http://203.0.113.10:8080/app-service/resource/img/content_0001.png").exists());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		longPressAndPick(reader.viewPager.findViewById(R.id.kConImgUrl));
		assertTrue(ShadowToast.getTextOfLatestToast(), new java.io.File(ShadowToast.getTextOfLatestToast()).length() > 0);
	}

	@Test
	public void theUpdateBroadcastGivesEachShownPageItsOwnList() {
		DetailContentActivity reader = open(101, "三国风云", 3);
		TestSupport.waitFor("the first two pages", () -> page(reader.viewPager, "NO.1/3") != null && page(reader.viewPager, "NO.2/3") != null);
		// Calls the pager adapter's inner receiver directly with its action. The test then waits
		// until the first two pages are again each found by their own serial.
		reader.pagerAdapter.new UpdateUserImgReceiver().onReceive(reader, new Intent("com.obvetro.wewise.DetailContentPagerAdapter.ReceiverAction"));
		TestSupport.waitFor("each page its own article", () -> page(reader.viewPager, "NO.1/3") != null && page(reader.viewPager, "NO.2/3") != null);
	}
}
