/*
 * Exercises the home tab of the main screen and the sub-category and reader screens it leads to.
 * It covers categories and banner from the server and from local storage, unlocking by points or
 * by sharing, and the banner's pager and timer. `texts` and `find` walk view trees recursively.
 * `home` finds page 0 of the pager by the tag FragmentPagerAdapter gives it and waits for its
 * categories, and `row` and `subCategories` are built on these. Tests that change the server store
 * do so before building MainActivity, so its first load sees the change.
 */
package com.obvetro.wewise.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obvetro.wewise.AppTestRunner;
import com.obvetro.wewise.R;
import com.obvetro.wewise.TestSupport;
import com.obvetro.wewise.activity.content.ContentSecondListViewActivity;
import com.obvetro.wewise.activity.content.DetailContentActivity;
import com.obvetro.wewise.activity.content.ReaderTest;
import com.obvetro.wewise.activity.more.ApplicationRecommendActivity;
import com.obvetro.wewise.adapter.content.ContentListAdapter;
import com.obvetro.wewise.cn.content.DetailContent;
import com.obvetro.wewise.cn.zhaoniansheng.fragment.MainActivity;
import com.obvetro.wewise.config.AppConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import cn.domob.b.v;
import server.StubServer;

@RunWith(AppTestRunner.class)
public class HomeTabTest {
	/**
	 * Fetched anew in `setUp` for each test. Tests change its store or its `garbage` reply before
	 * building the main screen.
	 */
	StubServer server;

	@Before
	public void setUp() {
		server = TestSupport.server();
		TestSupport.userId();
		// Every test starts from a balance of 0; the locked sub-category test raises it to 50 for
		// its second half.
		v.setBalance(0);
	}

	/**
	 * Texts of shown TextViews in depth-first order, each view before its children. `isShown`
	 * leaves out a view that is hidden itself or sits under a hidden parent.
	 */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		if (view instanceof TextView && view.isShown()) texts.add(((TextView) view).getText().toString());
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
		}
		return texts;
	}

	/** The view with this id under root whose tag (or whose child with textId's text) matches. */
	public static View find(View root, int id, int textId, Object match) {
		// With `textId` 0 the view's tag is compared, otherwise the text of its `textId` child,
		// which must then exist. Because `match.equals` is used, an Integer tag 2 matches the
		// argument 2 but not the string "2". The first match in depth-first order wins, and null
		// means none.
		if (root.getId() == id && match.equals(textId == 0 ? root.getTag() : ((TextView) root.findViewById(textId)).getText().toString())) return root;
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = find(((ViewGroup) root).getChildAt(i), id, textId, match);
			if (found != null) return found;
		}
		return null;
	}

	static ListView home(MainActivity main) {
		// `android:switcher:<pager id>:0` is the tag FragmentPagerAdapter gives page 0. Waiting
		// for a known subhead makes sure the categories are bound before callers read the list.
		ListView list = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0").getView()
				.findViewById(R.id.listview_content).findViewById(android.R.id.list);
		TestSupport.waitFor("the home tab's categories", () -> texts(list).contains("认识你自己"));
		return list;
	}

	static View row(View list, String title) {
		// The wait only reports that the row exists, so the row is looked up again to return it.
		TestSupport.waitFor(title, () -> find(list, R.id.contentsecond_listview_item_ll, R.id.contentsecond_title_zh, title) != null);
		return find(list, R.id.contentsecond_listview_item_ll, R.id.contentsecond_title_zh, title);
	}

	static ContentSecondListViewActivity subCategories(MainActivity main, int categoryIndex) {
		// Tiles sit three to a row in module1 to module3, tagged with the category index, so
		// `index % 3` picks the column. For example, index 4 gives module2 tagged 4.
		find(home(main), new int[] { R.id.content_listview_item_module1, R.id.content_listview_item_module2,
				R.id.content_listview_item_module3 }[categoryIndex % 3], 0, categoryIndex).performClick();
		ContentSecondListViewActivity second = TestSupport.follow(main, ContentSecondListViewActivity.class);
		return second;
	}

	@Test
	public void homeShowsBannerAndCategoriesFromServerAndOfflineFromStore() {
		ListView list = home(Robolectric.buildActivity(MainActivity.class).setup().get());
		List<String> subheads = List.of("读史使人明智", "探索未知的世界", "诗意地栖居", "生活小智慧", "美的历程", "认识你自己");
		assertTrue(texts(list).containsAll(subheads));
		// `list` is reassigned below, so the lambda needs this effectively final copy.
		ListView first = list;
		TestSupport.waitFor("the banner", () -> texts(first.findViewById(R.id.vPager)).containsAll(List.of("桃园结义", "光年有多远")));
		TestSupport.waitFor("categories stored", () -> ReaderTest.count("select * from t_category_title where categoryLevel = '1'") == 6);

		// A null active network info makes the next screens find no connection, so they must build
		// from local data.
		Shadows.shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		list = home(Robolectric.buildActivity(MainActivity.class).setup().get());
		assertTrue(texts(list).containsAll(subheads));
		assertTrue(texts(list.findViewById(R.id.vPager)).contains("桃园结义"));
		RuntimeEnvironment.getApplication().deleteFile("recommend.txt");
		assertTrue(texts(home(Robolectric.buildActivity(MainActivity.class).setup().get())).containsAll(subheads));
	}

	@Test
	public void aLocalReloadChangesTheShownCategoriesOnTheUiThreadOnly() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = home(main);
		MainSecondFragment home = (MainSecondFragment) main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0");
		TestSupport.waitFor("the banner", () -> find(list, R.id.img1, 0, 0) != null);
		// Keeps the shown category objects so that identity, not equality, shows whether the list
		// was replaced.
		List<Object> shown = new ArrayList<>(home.categories);
		home.loadLocalData();
		// Three seconds give the reload time to finish in the background. Any change it made to
		// `categories` outside the UI thread would then fail the identity checks below.
		Thread.sleep(3000);
		for (int i = 0; i < shown.size(); i++) assertSame(shown.get(i), home.categories.get(i));
		// Only later does the first item become a new object, once the change has reached the
		// list.
		TestSupport.waitFor("the reloaded categories", () -> home.categories.get(0) != shown.get(0));
		assertTrue(texts(list).contains("认识你自己"));
	}

	@Test
	public void aMainScreenBuiltAfterAPullShowsItsTilesAndBanner() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		home(main);
		PullToRefreshListView pulled = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0").getView()
				.findViewById(R.id.listview_content);
		// A 400-pixel downward pull starts a refresh. A main screen built after it has finished
		// must still show the banner item.
		PostListFragmentTest.pull(pulled, 400);
		TestSupport.waitFor("the refresh completed", () -> !pulled.isRefreshing());
		ListView list = home(Robolectric.buildActivity(MainActivity.class).setup().get());
		assertTrue(texts(list.findViewById(R.id.vPager)).contains("桃园结义"));
	}

	@Test
	public void aReplyEndingSoonAfterACategoryIdStillShowsItsCategory() {
		// `server.garbage` holds the reply body used here: an empty Recommend array and three
		// categories with ids 2, 3 and 1, all sharing one subhead.
		String category = "{\"categoryTitle\":\"%s\",\"categorySubhead\":\"读史使人明智\",\"categoryId\":%d,\"categoryImgUrl\":\"a.png\"}";
		server.garbage = "{\"Recommend\":[],\"Categories\":[" + String.format(category, "科学", 2) + "," + String.format(category, "文学", 3) + ","
				+ String.format(category, "历史", 1) + "]}";
		ListView list = (ListView) Robolectric.buildActivity(MainActivity.class).setup().get().getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":0").getView().findViewById(android.R.id.list);
		TestSupport.waitFor("the category", () -> texts(list).contains("读史使人明智"));
		// ShadowProcess records any kill of this process, and none may have happened while the
		// reply was handled.
		assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void categoryOpensSubCategoriesWhoseRowOpensItsArticles() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Category index 0 opens the sub-categories of parent 1. The title must be its subhead. Of
		// the rows checked, one is unlocked and new and another is locked, and the store holds
		// exactly one locked row under parent 1.
		ContentSecondListViewActivity second = subCategories(main, 0);
		View list = second.findViewById(R.id.xlistview);
		assertEquals("读史使人明智", ((TextView) second.findViewById(R.id.content_title)).getText().toString());
		View sanguo = row(list, "三国风云"), mingqing = row(list, "明清秘闻");
		assertTrue(texts(list).containsAll(List.of("三国风云", "滚滚长江东逝水", "唐宋往事", "明清秘闻")));
		assertEquals(View.GONE, sanguo.findViewById(R.id.second_lock_img).getVisibility());
		assertEquals(View.VISIBLE, sanguo.findViewById(R.id.newlable_img).getVisibility());
		assertEquals(View.VISIBLE, mingqing.findViewById(R.id.second_lock_img).getVisibility());
		assertEquals(1, ReaderTest.count("select * from t_category_title where categoryParentId = '1' and categoryLock = 1"));

		sanguo.performClick();
		DetailContentActivity reader = TestSupport.follow(second, DetailContentActivity.class);
		TestSupport.waitFor("its articles", () -> texts(reader.findViewById(R.id.detailcontent_viewPager)).contains("NO.1/3"));
		assertEquals("桃园结义", ((TextView) reader.findViewById(R.id.detailcontent_title)).getText().toString());
		// Runs tasks posted to the main looper in the next ten seconds. The wait after that looks
		// for category 101 marked read in the database.
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		TestSupport.waitFor("read", () -> ReaderTest.count("select * from t_category_title where categoryId = 101 and categoryReaded = 1") == 1);
		// A new screen built from the same intent reads the stored flags again, so the read row no
		// longer shows its new label.
		View again = Robolectric.buildActivity(ContentSecondListViewActivity.class, second.getIntent()).setup().get().findViewById(R.id.xlistview);
		assertEquals(View.GONE, row(again, "三国风云").findViewById(R.id.newlable_img).getVisibility());
	}

	@Test
	public void subCategoriesReloadedOnReturnReachTheListThroughTheUiThread() throws Exception {
		// Built straight from an intent with `parentId` 1. After the fetched rows are saved under
		// the key "1", a row is inserted into the table directly, and a pause and resume must
		// bring it to the list through the UI thread.
		ActivityController<ContentSecondListViewActivity> second = Robolectric.buildActivity(ContentSecondListViewActivity.class,
				new Intent().putExtra("parentId", 1).putExtra("title", "读史使人明智")).setup();
		ListView list = ((PullToRefreshListView) second.get().findViewById(R.id.xlistview)).getRefreshableView();
		row(list, "明清秘闻");
		TestSupport.waitFor("the fetched rows stored", () -> AppConfig.prefs.contains("1"));
		// The sleep and idle let work still pending from the first load finish before the new row
		// is inserted.
		Thread.sleep(500);
		ShadowLooper.idleMainLooper();
		AppConfig.database.execSQL("insert into t_category_title (categoryId, categoryTitle, categoryLevel, categoryParentId, categoryLock, categoryClearScore)"
				+ " values (199, '汉唐气象', 2, '1', 0, 0)");
		second.pause().resume();
		Thread.sleep(500);
		list.onTouchModeChanged(true);
		row(list, "汉唐气象");
	}

	@Test
	public void aBannerItemOpensTheRecommendedArticle() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = home(main);
		TestSupport.waitFor("the banner", () -> find(list, R.id.img1, 0, 0) != null);
		// The banner image tagged 0 opens the reader on the recommended article, with its title
		// and text.
		find(list, R.id.img1, 0, 0).performClick();
		DetailContentActivity reader = TestSupport.follow(main, DetailContentActivity.class);
		TestSupport.waitFor("the article", () -> texts(reader.findViewById(R.id.detailcontent_viewPager)).contains("光年是长度单位，不是时间单位。"));
		assertEquals("光年有多远", ((TextView) reader.findViewById(R.id.detailcontent_title)).getText().toString());
	}

	@Test
	public void lockedSubCategoryAsksForPointsThatTheUnpaidAccountLacks() {
		ContentSecondListViewActivity second = subCategories(Robolectric.buildActivity(MainActivity.class).setup().get(), 0);
		View locked = row(second.findViewById(R.id.xlistview), "明清秘闻");
		locked.performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(texts(ask.getWindow().getDecorView()).contains("50积分"));
		ask.findViewById(R.id.lock_nopay_imgBtn).performClick();
		// The next dialog arrives asynchronously, so the wait compares identity with the asking
		// dialog.
		TestSupport.waitFor("the out-of-points dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != ask);
		AlertDialog fail = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("总积分不足"));
		fail.findViewById(R.id.lock_fail_ok_btn).performClick();
		TestSupport.waitFor("the offer wall", () -> !fail.isShowing());
		assertEquals(View.VISIBLE, locked.findViewById(R.id.second_lock_img).getVisibility());
		assertTrue(Shadows.shadowOf(second).getNextStartedActivity() == null);

		v.setBalance(50);
		locked.performClick();
		AlertDialog pay = ShadowAlertDialog.getLatestAlertDialog();
		pay.findViewById(R.id.lock_nopay_imgBtn).performClick();
		TestSupport.waitFor("the success dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != pay);
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.lock_succed_ok_btn).performClick();
		assertEquals("解锁成功", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, locked.findViewById(R.id.second_lock_img).getVisibility());
	}

	@Test
	public void sharingUnlocksALockedHomeTile() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = home(main);
		// A tile's category id is its tag plus one. Tag 3 opens the app recommendation screen with
		// categoryId 4, and tags 4 and 5 unlock categories 5 and 6 by sharing. Their `5lock` and
		// `6lock` flags turn false, a broadcast carries categoryId 6, and an event is reported to
		// the server.
		find(list, R.id.content_listview_item_module1, 0, 3).performClick();
		assertEquals(4, TestSupport.follow(main, ApplicationRecommendActivity.class).getIntent().getIntExtra("categoryId", 0));
		AppConfig.prefs.edit().putBoolean("4lock", false).commit();

		find(list, R.id.content_listview_item_module2, 0, 4).performClick();
		TestSupport.waitFor("shared and unlocked", () -> !AppConfig.prefs.getBoolean("5lock", true));
		find(list, R.id.content_listview_item_module3, 0, 5).performClick();
		TestSupport.waitFor("shared and unlocked", () -> !AppConfig.prefs.getBoolean("6lock", true));
		TestSupport.waitFor("the unlock broadcast", () -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> "com.obvetro.wewise.fragment.Main_MyFragemntSecond.MyReceiver".equals(i.getAction()) && i.getIntExtra("categoryId", 0) == 6));
		TestSupport.waitFor("the event reported", () -> server.store.find("events", "event_Name", "新年学习礼包") != null);

		// Once unlocked, tag 4 opens the sub-category screen for parent 5 instead of sharing
		// again.
		find(list, R.id.content_listview_item_module2, 0, 4).performClick();
		assertEquals(5, TestSupport.follow(main, ContentSecondListViewActivity.class).getIntent().getIntExtra("parentId", 0));
	}

	@Test
	public void aBannerOfOneItemShowsItOnTheCurrentPage() throws Exception {
		oneItemBanner().destroy();
	}

	/** The main screen with one recommended item, once its banner shows the item on its current page. */
	ActivityController<MainActivity> oneItemBanner() throws Exception {
		// Taking articles 4 and 6 off the recommended list leaves one banner item. The caller owns
		// the returned controller and must destroy it, which stops the banner timer.
		server.store.find("articles", "kConId", 4).put("recommend", false);
		server.store.find("articles", "kConId", 6).put("recommend", false);
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		ListView list = home(main.get());
		TestSupport.waitFor("the item on the banner's current page", () -> bannerShowsItsItem(list));
		return main;
	}

	static boolean bannerShowsItsItem(ListView list) {
		ViewPager pager = list.findViewById(R.id.vPager);
		// A pager child at position p lies at `left = p × width`. The child whose left equals
		// `currentItem × width` is therefore the current page: with width 480 and current item 2,
		// that is the child at left 960. The method returns false while the pager is absent.
		for (int i = 0; pager != null && i < pager.getChildCount(); i++)
			if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth() && texts(pager.getChildAt(i)).contains("桃园结义")) return true;
		return false;
	}

	@Test
	public void aBannerBoundAgainAfterItsLayoutShowsItsItemOnTheCurrentPage() throws Exception {
		ActivityController<MainActivity> main = oneItemBanner();
		ListView list = home(main.get());
		// The timer's next tick would lay the pages out again and hide the fault; a tick it sent already is handled first.
		((ContentListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).stopTimer();
		long end = System.currentTimeMillis() + 200;
		TestSupport.waitFor("a tick already sent", () -> System.currentTimeMillis() > end);
		// The old adapter is kept so the wait can tell when the night broadcast has made the
		// banner bind a new one.
		PagerAdapter before = ((ViewPager) list.findViewById(R.id.vPager)).getAdapter();
		main.get().sendBroadcast(new Intent("com.obvetro.wewise.fragment.Main_MyFragemntSecond.NightReceiver"));
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		// Drawn each time as a device draws each frame, so that the pager's scroll runs.
		TestSupport.waitFor("the banner bound again and settled", () -> {
			main.get().getWindow().getDecorView().draw(canvas);
			ViewPager pager = list.findViewById(R.id.vPager);
			// Settled means the scroll offset equals the current page's left edge, `currentItem ×
			// width`.
			return pager.getAdapter() != before && pager.getScrollX() == pager.getCurrentItem() * pager.getWidth();
		});
		assertTrue("the item on the banner's current page", bannerShowsItsItem(list));
		main.destroy();
	}

	@Test
	public void bannerItemsArrivingAfterAnEmptyBannerDoNotCrashItsTimer() throws Exception {
		// With articles 1, 4 and 6 not recommended, the banner is first built with no items.
		for (int id : new int[] { 1, 4, 6 }) server.store.find("articles", "kConId", id).put("recommend", false);
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		home(main.get());
		// A later reload fills the shared list off the UI thread before it rebuilds the banner.
		MainSecondFragment.recommendList.add(new DetailContent());
		// Waits four seconds, the time of the two timer ticks named in the label, while the shared
		// list holds one more item than the banner was built with.
		long end = System.currentTimeMillis() + 4000;
		TestSupport.waitFor("two ticks of the banner timer", () -> System.currentTimeMillis() > end);
		main.destroy();
	}

	@Test
	public void closingTheMainScreenStopsTheBannerTimer() {
		// Threads that existed before the build are left out, so only Timer threads this screen
		// starts are counted. `java.util.Timer` names its threads "Timer-N". Exactly one must
		// appear, and it must stop after destroy.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		home(main.get());
		List<Thread> timers = Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-") && !before.contains(t))
				.collect(Collectors.toList());
		assertEquals(1, timers.size());
		main.destroy();
		TestSupport.waitFor("the banner timer stopped", () -> timers.stream().noneMatch(Thread::isAlive));
	}
}
