/*
 * Tests the profile screens against the stub server. MoreUserInfoActivity and
 * MakeupUserNameActivity change the nickname, reject bad or taken names, and bind QQ or Weibo
 * accounts. Failed or unreadable login replies must leave the bindings and the stored user id
 * untouched. A fresh server and user id are taken before each test, and nickname() reads the
 * result straight from the server's user record. Results that arrive asynchronously are awaited
 * through toasts or through the screen finishing.
 */
package com.obvetro.wewise.activity.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.obvetro.wewise.AppTestRunner;
import com.obvetro.wewise.R;
import com.obvetro.wewise.TestSupport;
import com.obvetro.wewise.activity.fatx.CommentActivity;
import com.obvetro.wewise.category.ProfileTabTest;
import com.obvetro.wewise.cn.zhaoniansheng.fragment.MainActivity;
import com.obvetro.wewise.config.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

@RunWith(AppTestRunner.class)
public class ProfileScreenTest {
	/**
	 * Replaced before each test by start(), together with the user id whose record the checks
	 * read.
	 */
	private StubServer server;
	private int userId;

	@Before
	public void start() {
		server = TestSupport.server();
		userId = TestSupport.userId();
	}

	private MoreUserInfoActivity profileScreen() {
		return Robolectric.buildActivity(MoreUserInfoActivity.class, new Intent().putExtra("title", "个人信息")).setup().get();
	}

	private String nickname() {
		return server.store.user(userId).optString("nickname");
	}

	private void submit(Activity screen, int edit, int button, String name) {
		((EditText) screen.findViewById(edit)).setText(name);
		screen.findViewById(button).performClick();
	}

	/**
	 * ShadowToast.showedToast matches any toast shown so far, so a later toast does not hide the
	 * one awaited.
	 */
	private void toast(String text) {
		TestSupport.waitFor(text, () -> ShadowToast.showedToast(text));
	}

	@Test
	public void nicknameChangeIsStoredAndShownOnTheProfile() {
		MainActivity main = ProfileTabTest.mainOnProfileTab();
		View tab = main.findViewById(R.id.pull_refresh_scrollview);
		// A filled world rank shows the profile has loaded. With no nickname yet, the name view
		// shows the prompt to add one.
		TestSupport.waitFor("the profile", () -> ProfileTabTest.text(tab, R.id.firstfragment_worldrank).length() > 0);
		assertEquals("点此添加昵称", ProfileTabTest.text(tab, R.id.userName));
		tab.findViewById(R.id.userName).performClick();
		MoreUserInfoActivity screen = TestSupport.follow(main, MoreUserInfoActivity.class);
		submit(screen, R.id.moreactivity_nickname_et, R.id.moreact_ok_txt, "小行星");
		toast("修改成功");
		assertEquals("小行星", nickname());
		assertTrue(screen.isFinishing());
		// After the change, the profile tab must reload and show the new name.
		TestSupport.waitFor("the new name on the profile", () -> "小行星".equals(ProfileTabTest.text(tab, R.id.userName)));
	}

	@Test
	public void aNicknameChangedOnTheProfilePassesTheNextSendsCheck() {
		MoreUserInfoActivity screen = profileScreen();
		submit(screen, R.id.moreactivity_nickname_et, R.id.moreact_ok_txt, "小行星");
		toast("修改成功");
		// A second MoreUserInfoActivity opens with the saved name already in its nickname field.
		assertEquals("the name as typed when the screen opens again", "小行星",
				((EditText) profileScreen().findViewById(R.id.moreactivity_nickname_et)).getText().toString());
		// With no comment typed, the comment writer for post 5 must stop at the empty-content
		// toast once the nickname has been set.
		CommentActivity writer = Robolectric.buildActivity(CommentActivity.class, new Intent().putExtra("postId", 5)).setup().get();
		writer.findViewById(R.id.fatx_top).performClick();
		assertEquals("不能为空", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void refusesEmptyShortLongAndTakenNicknames() {
		MoreUserInfoActivity screen = profileScreen();
		// A blank name, one character and nine characters are rejected at once, with no waiting. A
		// taken name is rejected by the server, which leaves the stored nickname empty.
		submit(screen, R.id.moreactivity_nickname_et, R.id.moreact_ok_txt, " ");
		assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
		submit(screen, R.id.moreactivity_nickname_et, R.id.moreact_ok_txt, "星");
		assertEquals("昵称太短了", ShadowToast.getTextOfLatestToast());
		submit(screen, R.id.moreactivity_nickname_et, R.id.moreact_ok_txt, "一二三四五六七八九");
		assertEquals("昵称太长了", ShadowToast.getTextOfLatestToast());
		submit(screen, R.id.moreactivity_nickname_et, R.id.moreact_ok_txt, "阿狸");
		toast("有重名，请重新输入……");
		assertEquals("", nickname());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void qqAndWeiboBindingsReachTheServer() {
		MoreUserInfoActivity screen = profileScreen();
		screen.findViewById(R.id.moreact_qqlogin_imgbtn).performClick();
		TestSupport.waitFor("the QQ binding", screen::isFinishing);
		// Binding QQ stores "local-QZone" in the user's qq field and sets bindqq. Weibo below does
		// the same with sina and bindsina, and the stored userId stays the user's own.
		assertEquals("local-QZone", server.store.user(userId).optString("qq"));
		assertTrue(AppConfig.prefs.getBoolean("bindqq", false));
		MoreUserInfoActivity again = profileScreen();
		again.findViewById(R.id.moreact_sinalogin_imgbtn).performClick();
		TestSupport.waitFor("the Weibo binding", again::isFinishing);
		assertEquals("local-SinaWeibo", server.store.user(userId).optString("sina"));
		assertTrue(AppConfig.prefs.getBoolean("bindsina", false));
		assertEquals(userId, AppConfig.prefs.getInt("userId", 0));
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aRefusedOrUnreadableLoginReplyIsShownAsAFailure() {
		MoreUserInfoActivity screen = profileScreen();
		// Three rounds: a JSON refusal and an HTML page for QQ, then an HTML page for Weibo.
		String[][] replies = { { "{\"result\":false,\"userId\":99}", "qq" }, { "<html>502 Bad Gateway</html>", "qq" },
				{ "<html>502 Bad Gateway</html>", "sina" } };
		for (String[] reply : replies) {
			server.garbage = reply[0];
			// Resetting toasts keeps an earlier round's failure toast from satisfying this round's
			// wait.
			ShadowToast.reset();
			screen.findViewById("qq".equals(reply[1]) ? R.id.moreact_qqlogin_imgbtn : R.id.moreact_sinalogin_imgbtn).performClick();
			toast("登录失败，请检查网络连接");
			assertFalse("the loading dialog gone", ShadowDialog.getLatestDialog().isShowing());
			// No binding flag is set, and the stored userId is not replaced by the 99 in the
			// refusal.
			assertFalse(AppConfig.prefs.getBoolean("bind" + reply[1], false));
			assertEquals(userId, AppConfig.prefs.getInt("userId", 0));
			assertFalse(screen.isFinishing());
		}
	}

	@Test
	public void makeupUserNameSetsTheNickname() {
		// MakeupUserNameActivity uses the same server check: the first name is taken, while the
		// second is saved and closes the screen.
		MakeupUserNameActivity screen = Robolectric.buildActivity(MakeupUserNameActivity.class).setup().get();
		submit(screen, R.id.make_username_edt, R.id.make_save, "读书郎");
		toast("有重名，请重新输入……");
		submit(screen, R.id.make_username_edt, R.id.make_save, "星星");
		toast("修改成功");
		assertEquals("星星", nickname());
		assertTrue(screen.isFinishing());
	}
}
