/*
 * Drives the profile tab of the main screen under Robolectric against the server that TestSupport
 * hands out. It checks the user's figures, the top-ten list, pull-to-refresh after a failed load,
 * the recent-read and recent-update entries and the new-version dialog. Each test first seeds the
 * server's store or the local database, then opens the tab through profileTab so the main field
 * holds the activity. Because the tab fills its views in the background, each test waits for that
 * loading before it asserts. settle and dialogs are static, package-visible helpers for that
 * waiting and for finding alert dialogs by title.
 */
package com.obvetro.wewise.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obvetro.wewise.AppTestRunner;
import com.obvetro.wewise.R;
import com.obvetro.wewise.TestSupport;
import com.obvetro.wewise.activity.LoginActivity;
import com.obvetro.wewise.activity.RecentUpdateActivity;
import com.obvetro.wewise.activity.add.MyPostActivity;
import com.obvetro.wewise.activity.content.DetailContentActivity;
import com.obvetro.wewise.cn.content.DetailContent;
import com.obvetro.wewise.cn.zhaoniansheng.fragment.MainActivity;
import com.obvetro.wewise.config.AppConfig;


import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

@RunWith(AppTestRunner.class)
public class ProfileTabTest {
	/**
	 * Toast text the app shows when a request gets no usable answer; the offline and
	 * failed-download tests match it exactly.
	 */
	static final String OFFLINE = "报告主人！网络离家出走，去火星吃麻辣烫啦~~";
	private StubServer server;
	private int userId;
	/**
	 * Activity opened by the latest profileTab call; tests pass it to TestSupport.follow to reach
	 * the screen that a click started.
	 */
	private MainActivity main;

	/**
	 * Clears the static FirstFragment.userStats before each test, so figures held from an earlier
	 * test cannot show in place of the ones this test loads.
	 */
	@Before
	public void start() {
		server = TestSupport.server();
		userId = TestSupport.userId();
		FirstFragment.userStats = null;
	}

	/** Opens the main screen and presses the profile tab. */
	public static MainActivity mainOnProfileTab() {
		// setup takes the activity through create, start, resume and visible, so its views exist
		// and can be clicked; child 2 of the pager indicator is the profile tab.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ViewGroup) main.findViewById(R.id.pagerindicator)).getChildAt(2).performClick();
		return main;
	}

	private View profileTab() {
		// Keeps the activity in main so later follow calls can see what it started; the returned
		// view is the tab's pull-to-refresh scroll view.
		main = mainOnProfileTab();
		return main.findViewById(R.id.pull_refresh_scrollview);
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Waits until the background tasks started so far have finished and posted their results. */
	static void settle() {
		// A one-element array lets the lambda set a flag that the waiting lambda can read.
		boolean[] done = new boolean[1];
		// SERIAL_EXECUTOR runs its tasks one at a time in submission order, so this marker runs
		// only after every task queued on it earlier; it says nothing about tasks run on other
		// executors.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> done[0] = true);
		TestSupport.waitFor("the background tasks", () -> done[0]);
	}

	/** The shown dialogs with this title (the alert dialogs only). */
	static List<Dialog> dialogs(String title) {
		// Copies the shadow's list so removeIf does not change the record of shown dialogs.
		List<Dialog> shown = new ArrayList<>(ShadowDialog.getShownDialogs());
		// Keeps only showing AlertDialogs whose title matches; String.valueOf turns a missing
		// title into the text null instead of throwing.
		shown.removeIf(d -> !(d instanceof AlertDialog) || !d.isShowing() || !title.equals(String.valueOf(Shadows.shadowOf((AlertDialog) d).getTitle())));
		return shown;
	}

	@Test
	public void showsTheUsersFiguresAndTheTopTenWhoOpenTheirPosts() throws Exception {
		server.store.user(userId).put("nickname", "测试者").put("score", 600);
		View tab = profileTab();
		// The figures arrive after a background load, so the test waits for the world rank to be
		// filled before checking any field.
		TestSupport.waitFor("the figures", () -> text(tab, R.id.firstfragment_worldrank).length() > 0);
		assertEquals("测试者", text(tab, R.id.userName));
		assertEquals("70%", text(tab, R.id.fristfragment_defeatnum));
		assertEquals("4", text(tab, R.id.firstfragment_worldrank));
		assertEquals("7", text(tab, R.id.firstfragment_myrank));
		assertEquals("600", text(tab, R.id.firstfragment_mygold));
		// The top-ten rows are looked up from the window's root view rather than from inside the
		// scroll view.
		View top = tab.getRootView();
		TestSupport.waitFor("the top ten", () -> top.findViewById(R.id.userName10) != null);
		assertEquals("知识达人 [13]", text(top, R.id.userName1));
		assertEquals("测试者 [7]", text(top, R.id.userName4));
		// Clicking the first avatar opens that user's posts, so the intent carries user 3 and a
		// title built from the first row's nickname.
		top.findViewById(R.id.userImg1).performClick();
		Intent posts = TestSupport.follow(main, MyPostActivity.class).getIntent();
		assertEquals(3, posts.getIntExtra("userId", 0));
		assertEquals("知识达人的发表", posts.getStringExtra("title"));
	}

	@Test
	public void pullingReloadsWhatTheNetworkFailedToLoad() throws Exception {
		// The server refuses requests while down is set; the finally turns it back on even if
		// opening the tab fails, so the pull below and later tests can reach it.
		server.down = true;
		View tab;
		try {
			tab = profileTab();
			// settle makes sure the failed load has finished before the toast and the empty rank
			// are checked.
			settle();
		} finally {
			server.down = false;
		}
		assertTrue(ShadowToast.showedToast(OFFLINE));
		assertEquals("", text(tab, R.id.firstfragment_worldrank));
		long t = SystemClock.uptimeMillis();
		// All events share one timestamp; the drag starts at y 10, moves down in steps of 50 up to
		// 1950 and lifts at 2000, far enough to set off the refresh.
		tab.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 50; y < 2000; y += 50) tab.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		tab.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 2000, 0));
		TestSupport.waitFor("the figures", () -> text(tab, R.id.firstfragment_worldrank).length() > 0);
		// No score was seeded in this test, so the reloaded gold reads 0.
		assertEquals("0", text(tab, R.id.firstfragment_mygold));
	}

	@Test
	public void recentReadOpensTheLastArticleRead() throws Exception {
		View tab = profileTab();
		// With no read record stored for the user, the first click brings up an alert instead of a
		// screen.
		tab.findViewById(R.id.firstfragment_read).performClick();
		TestSupport.waitFor("the no-record alert", () -> !dialogs("提示信息：").isEmpty());
		assertEquals("没有最近的阅读记录", Shadows.shadowOf((AlertDialog) dialogs("提示信息：").get(0)).getMessage());
		// Stores a read of article 3 in category 101 for the user, so the next click has something
		// to open.
		server.store.list("reads").put(new JSONObject().put("userId", userId).put("kConId", 3).put("categoryId", 101));
		tab.findViewById(R.id.firstfragment_read).performClick();
		Intent read = TestSupport.follow(main, DetailContentActivity.class).getIntent();
		assertEquals(3, read.getIntExtra("conId", 0));
		assertEquals("赤壁之战", ((List<DetailContent>) read.getSerializableExtra("data")).get(0).getKConTitle());
		// A zero user id counts as not logged in, so the same entry now leads to the login screen.
		AppConfig.userId = 0;
		tab.findViewById(R.id.firstfragment_read).performClick();
		TestSupport.follow(main, LoginActivity.class);
	}

	@Test
	public void recentUpdatesListTheServersArticlesByDayAndOpenThem() throws Exception {
		// Adds one more article to the server's list with isShow false; the checks below still
		// expect seven rows, the last of which opens article 6.
		server.store.list("articles").put(new JSONObject().put("kConId", 7).put("categoryId", 201).put("kConSerial", 2)
				.put("kConTitle", "黑洞").put("kConSubhead", "引力的尽头").put("kConSummary", "光也逃不出的地方。")
				.put("kConImgUrl", "resource/img/content_0007.png").put("kConCreateDate", "2014-03-13 20:00:00").put("isShow", false));
		profileTab().findViewById(R.id.firstfragment_update).performClick();
		RecentUpdateActivity updates = TestSupport.follow(main, RecentUpdateActivity.class);
		assertEquals("最近更新", text(updates.getWindow().getDecorView(), R.id.title));
		ListView list = ((PullToRefreshListView) updates.findViewById(R.id.newupdate_listview)).getRefreshableView();
		// The list counts as loaded once the pull-to-refresh view has wrapped a non-null adapter
		// in a HeaderViewListAdapter.
		TestSupport.waitFor("the list", () -> list.getAdapter() instanceof HeaderViewListAdapter
				&& ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() != null);
		// Rows are read from the wrapped adapter so that header rows do not shift the positions.
		android.widget.ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		assertEquals(7, rows.getCount());
		// Row 5 opens a new day and row 6 falls on that same day, which decides whether each row
		// shows its date label.
		View first = rows.getView(0, null, list), dayStart = rows.getView(5, null, list), sameDay = rows.getView(6, null, list);
		assertEquals("2014-03-08", text(first, R.id.rencent_date_txt));
		assertEquals("桃园结义", text(first, R.id.update_zh_txt));
		assertEquals("2014-03-13", text(dayStart, R.id.rencent_date_txt));
		// A row on the same day as the row before it hides its date label.
		assertEquals(View.GONE, sameDay.findViewById(R.id.rencent_date_txt).getVisibility());
		assertEquals("光年有多远", text(sameDay, R.id.rencentcontent_title_txt));
		sameDay.findViewById(R.id.update_ll).performClick();
		Intent opened = TestSupport.follow(updates, DetailContentActivity.class).getIntent();
		assertEquals(6, opened.getIntExtra("conId", 0));
	}

	@Test
	public void recentUpdatesLoadWhenManySavedArticlesShareTheirDates() throws Exception {
		// day[i] picks one of three days for the i-th article, so the 32 rows share their days in
		// an irregular order.
		int[] day = { 2, 1, 2, 0, 0, 2, 2, 0, 1, 2, 1, 0, 1, 0, 2, 0, 2, 0, 2, 0, 1, 1, 2, 2, 2, 1, 1, 1, 2, 2, 0, 1 };
		// Inserts articles 100 to 131 straight into the local table instead of the server's store.
		for (int i = 0; i < day.length; i++) AppConfig.database.execSQL("insert into t_kconid_content (kConId, categoryId, kConTitle, kConSerial, kConDate) values (?, 101, ?, ?, ?)",
				new Object[] { 100 + i, "第" + i + "篇", i, "2014-03-1" + day[i] + " 09:00:00" });
		try {
			profileTab().findViewById(R.id.firstfragment_update).performClick();
			ListView list = ((PullToRefreshListView) TestSupport.follow(main, RecentUpdateActivity.class).findViewById(R.id.newupdate_listview)).getRefreshableView();
			TestSupport.waitFor("the list", () -> list.getAdapter() instanceof HeaderViewListAdapter
					&& ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() != null);
		} finally {
			// Removes exactly the 32 ids inserted above, 100 plus 0 to 31, even when loading
			// fails, so the shared database is left as it was.
			AppConfig.database.execSQL("delete from t_kconid_content where kConId between 100 and 131");
		}
	}

	@Test
	public void offersANewerVersionUntilItIsIgnored() throws Exception {
		profileTab();
		TestSupport.waitFor("the update dialog", () -> !dialogs("检测到新版本").isEmpty());
		AlertDialog offer = (AlertDialog) dialogs("检测到新版本").get(0);
		// The dialog's notes field must show the server's notes, and its version field starts with
		// 1.1.
		assertEquals(server.store.get("client").getString("notes"), text(offer.getWindow().getDecorView(), R.id.update_version_txt));
		assertTrue(text(offer.getWindow().getDecorView(), R.id.version_txt).startsWith("1.1"));
		// Ticking the box and then pressing the negative button stores the offered version under
		// showAlert, which keeps the dialog away next time.
		offer.findViewById(R.id.isshow_cbx).performClick();
		offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals("1.1", AppConfig.prefs.getString("showAlert", ""));
		profileTab();
		// settle lets the version check finish, so an empty list means the dialog was held back
		// and not merely late.
		settle();
		assertTrue(dialogs("检测到新版本").isEmpty());
		// clientCoerce makes the update compulsory: the dialog returns despite the ignored
		// version, shows the notes as its message and cannot be cancelled.
		server.store.get("client").put("clientCoerce", true);
		profileTab();
		TestSupport.waitFor("the forced update dialog", () -> !dialogs("检测到新版本").isEmpty());
		AlertDialog forced = (AlertDialog) dialogs("检测到新版本").get(0);
		assertEquals(server.store.get("client").getString("notes"), Shadows.shadowOf(forced).getMessage());
		assertFalse(Shadows.shadowOf(forced).isCancelable());
	}

	@Test
	public void anUpdateTheServerCannotSendIsReportedAndNotInstalled() throws Exception {
		// Points the download at a file the server cannot send.
		server.store.get("client").put("clientUrl", "download/WeWise_9.9.apk");
		profileTab();
		TestSupport.waitFor("the update dialog", () -> !dialogs("检测到新版本").isEmpty());
		((AlertDialog) dialogs("检测到新版本").get(0)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor("the failure", () -> ShadowToast.showedToast(OFFLINE));
		assertTrue(dialogs("正在下载……").isEmpty());
		// Drains every started activity; none may carry ACTION_VIEW after the failed download.
		for (Intent next; (next = Shadows.shadowOf(main).getNextStartedActivity()) != null;) assertFalse(Intent.ACTION_VIEW.equals(next.getAction()));
	}
}
