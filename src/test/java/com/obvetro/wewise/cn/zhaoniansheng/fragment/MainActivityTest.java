/*
 * Checks the main screen's tabs, its overflow menu, the recent-read loading dialog on failure, and
 * pressing back twice to leave, all under Robolectric with the server from TestSupport. Menu
 * entries are reached by clicking the three-point button and taking the latest popup window.
 * assertOpens waits for the intent a click started and resolves it to an activity class.
 */
package com.obvetro.wewise.cn.zhaoniansheng.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvetro.wewise.AppTestRunner;
import com.obvetro.wewise.R;
import com.obvetro.wewise.TestSupport;
import com.obvetro.wewise.activity.RecentUpdateActivity;
import com.obvetro.wewise.activity.add.MyAduitActivity;
import com.obvetro.wewise.activity.add.MyCollectActivity;
import com.obvetro.wewise.activity.add.MyDayTaskActivity;
import com.obvetro.wewise.activity.add.MyPostActivity;
import com.obvetro.wewise.activity.content.DetailContentActivity;
import com.obvetro.wewise.activity.fatx.UserFatxLastActivity;
import com.obvetro.wewise.activity.more.ApplicationRecommendActivity;
import com.obvetro.wewise.activity.more.MoreUserInfoActivity;
import com.obvetro.wewise.activity.more.SettingActivity;
import com.obvetro.wewise.category.FirstFragment;
import com.obvetro.wewise.category.MainSecondFragment;
import com.obvetro.wewise.category.PostListFragment;
import com.obvetro.wewise.config.AppConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

@RunWith(AppTestRunner.class)
public class MainActivityTest {

	@Test
	public void opensOnTheCommunityTabAndEachTabAndMenuEntryOpensItsScreen() throws Exception {
		StubServer server = TestSupport.server();
		int userId = TestSupport.userId();
		// A read record for the user lets the recent-read menu entry open an article.
		server.store.list("reads").put(new JSONObject().put("userId", userId).put("kConId", 2).put("categoryId", 4));
		// With no nickname the add button leads to the user-info screen; a nickname is set later
		// to reach the other screen.
		AppConfig.nickname = null;
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		// The pager opens on item 1, not on the first tab.
		assertEquals(1, pager.getCurrentItem());
		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.pagerindicator);
		// fragments and titles are indexed by tab position, so entry i describes tab i.
		Class<?>[] fragments = { MainSecondFragment.class, PostListFragment.class, FirstFragment.class };
		String[] titles = { main.getString(R.string.fragment_two), main.getString(R.string.fragment_three), main.getString(R.string.fragment_one) };
		for (int i : new int[] { 1, 0, 2 }) {
			tabs.getChildAt(i).performClick();
			// Idling the main looper lets the page switch and the fragment commit run before the
			// checks.
			ShadowLooper.idleMainLooper();
			assertEquals(i, pager.getCurrentItem());
			assertEquals(titles[i], ((TextView) tabs.getChildAt(i)).getText().toString());
			// FragmentPagerAdapter tags its fragments android:switcher:<pager id>:<position>,
			// which finds the fragment shown at tab i.
			Fragment shown = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i);
			assertEquals(fragments[i], shown.getClass());
			assertTrue(shown.isVisible());
		}
		assertOpens(main, main.findViewById(R.id.add), MoreUserInfoActivity.class);
		AppConfig.nickname = "小明";
		assertOpens(main, main.findViewById(R.id.add), UserFatxLastActivity.class);
		// entries and screens are parallel arrays of nine: entry i must open screens[i].
		int[] entries = { R.id.add_mypost, R.id.add_fatx, R.id.add_daytask, R.id.add_myaduit, R.id.add_mycollect,
				R.id.add_update, R.id.more_setting_txt, R.id.more_apprecommend_txt, R.id.add_read };
		Class<?>[] screens = { MyPostActivity.class, UserFatxLastActivity.class, MyDayTaskActivity.class, MyAduitActivity.class,
				MyCollectActivity.class, RecentUpdateActivity.class, SettingActivity.class, ApplicationRecommendActivity.class,
				DetailContentActivity.class };
		for (int i = 0; i < entries.length; i++) {
			main.findViewById(R.id.more_threepoint_imgBtn).performClick();
			ShadowLooper.idleMainLooper();
			// The menu is a popup window, so its views come from the latest popup that the
			// application shadow recorded.
			View menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
			Intent started = assertOpens(main, menu.findViewById(entries[i]), screens[i]);
			// Every menu screen is started with a title extra.
			assertTrue(started.hasExtra("title"));
		}
	}

	@Test
	public void aRecentReadThatFailsClosesItsLoadingDialog() throws Exception {
		StubServer server = TestSupport.server();
		TestSupport.userId();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// In round 0 the server gives no answer; in round 1 it returns an HTML page instead of
		// JSON. Both rounds must close the loading dialog.
		for (int i = 0; i < 2; i++) {
			server.down = i == 0;
			server.garbage = i == 0 ? null : "<html>502 Bad Gateway</html>";
			main.findViewById(R.id.more_threepoint_imgBtn).performClick();
			ShadowLooper.idleMainLooper();
			Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.add_read).performClick();
			// Held in a local so that the lambda reads this round's dialog.
			android.app.Dialog loading = main.loadingDialog;
			TestSupport.waitFor("the loading dialog closed", () -> !loading.isShowing());
		}
		// At least one of the two failures shows the offline toast.
		assertTrue(ShadowToast.showedToast("报告主人！网络离家出走，去火星吃麻辣烫啦~~"));
	}

	@Test
	public void backTwiceWithinThreeSecondsLeavesTheApp() throws Exception {
		TestSupport.userId();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first press returns false and only shows the press-again toast.
		assertFalse(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		// Sleeps past the three-second window, so the next press counts as a first press again.
		Thread.sleep(3100);
		assertFalse(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertNull(Shadows.shadowOf(main).getNextStartedActivity());
		// A press inside the window returns true, starts the home screen and kills the process.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		Intent home = Shadows.shadowOf(main).getNextStartedActivity();
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	private static Intent assertOpens(Activity main, View entry, Class<?> screen) {
		entry.performClick();
		Intent[] next = new Intent[1];
		// next[0] is checked first so that an intent already found is kept instead of a later poll
		// taking the next one.
		TestSupport.waitFor(screen.getSimpleName(), () -> next[0] != null || (next[0] = Shadows.shadowOf(main).getNextStartedActivity()) != null);
		// Resolving through the package manager maps the intent to the activity class it would
		// start, so explicit and implicit intents are compared the same way.
		assertEquals(screen.getName(), main.getPackageManager().resolveActivity(next[0], 0).activityInfo.name);
		return next[0];
	}
}
