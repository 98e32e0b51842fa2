package com.obvetro.wewise.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.obvetro.wewise.AppTestRunner;
import com.obvetro.wewise.R;
import com.obvetro.wewise.TestSupport;
import com.obvetro.wewise.cn.zhaoniansheng.fragment.MainActivity;
import com.obvetro.wewise.config.AppConfig;


import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

@RunWith(AppTestRunner.class)
public class LoginTest {
	private static final String NETWORK_ERROR = "报告主人！网络离家出走，去火星吃麻辣烫啦~~";

	@Test
	public void introThenAgreementThenGuestReachesTheMainScreenWithTheDevicesUser() throws Exception {
		StubServer server = TestSupport.server();
		WelcomeActivity welcome = TestSupport.follow(Robolectric.buildActivity(GuideActivity.class).setup().get(), WelcomeActivity.class);
		ViewPager pager = (ViewPager) welcome.findViewById(R.id.vPager);
		// Jumps to page 4, where the dots row must be gone and a start button visible.
		pager.setCurrentItem(4);
		ShadowLooper.idleMainLooper();
		assertEquals(View.GONE, welcome.dotsLayout.getVisibility());
		View start = null;
		// Several pages may be attached at once and each has the button, so the visible one is
		// picked. If none is visible, start stays null and the click throws.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View button = pager.getChildAt(i).findViewById(R.id.welcome_startgoapp_btn);
			if (button.getVisibility() == View.VISIBLE) start = button;
		}
		start.performClick();
		AgreementActivity agreement = TestSupport.follow(welcome, AgreementActivity.class);
		agreement.findViewById(R.id.agreement_txt).performClick();
		// The flag is read with true as its default, so the check fails unless the click stored
		// false.
		assertFalse(AppConfig.prefs.getBoolean("isshow_agreemnent", true));
		LoginActivity login = TestSupport.follow(agreement, LoginActivity.class);
		login.findViewById(R.id.startMain).performClick();
		TestSupport.follow(login, MainActivity.class);
		JSONObject user = server.store.find("users", "deviceId", AppConfig.prefs.getString("deviceId", ""));
		assertEquals(user.getInt("userId"), AppConfig.prefs.getInt("userId", 0));
		assertFalse(login.progressHelper.isShowing());
	}

	@Test
	public void qqLoginStoresTheServerUserThatOwnsTheQqAccount() throws Exception {
		StubServer server = TestSupport.server();
		TestSupport.userId();
		// Gives user 2 the qq value local-QZone. The test then expects id 2 in the prefs, so the
		// app must adopt the account's owner instead of the device's user.
		server.store.user(2).put("qq", "local-QZone");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.qqLogin).performClick();
		TestSupport.follow(login, MainActivity.class);
		assertEquals(2, AppConfig.prefs.getInt("userId", 0));
		assertTrue(AppConfig.prefs.getBoolean("bindqq", false));
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertFalse(login.progressHelper.isShowing());
	}

	@Test
	public void weiboLoginOnAFreshDeviceBindsTheAccountToTheDevicesUser() throws Exception {
		StubServer server = TestSupport.server();
		int deviceUser = TestSupport.userId();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.sinaLogin).performClick();
		TestSupport.follow(login, MainActivity.class);
		JSONObject user = server.store.find("users", "sina", "local-SinaWeibo");
		assertEquals(deviceUser, user.getInt("userId"));
		assertEquals("SinaWeibo用户", user.getString("nickname"));
		assertEquals(deviceUser, AppConfig.prefs.getInt("userId", 0));
		assertTrue(AppConfig.prefs.getBoolean("bindsina", false));
	}

	@Test
	public void aLoginTheServerDoesNotAnswerShowsTheErrorAndClosesTheDialog() throws Exception {
		TestSupport.userId();
		TestSupport.server().down = true;
		try {
			for (int button : new int[] { R.id.startMain, R.id.qqLogin }) {
				LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
				// The toast record is cleared for each button, so the wait sees this click's toast
				// and not the previous one.
				ShadowToast.reset();
				login.findViewById(button).performClick();
				TestSupport.waitFor("the error", () -> NETWORK_ERROR.equals(ShadowToast.getTextOfLatestToast()));
				assertFalse(login.progressHelper.isShowing());
				assertNull(Shadows.shadowOf(login).getNextStartedActivity());
			}
		} finally {
			TestSupport.server().down = false;
		}
	}

	@Test
	public void aLoginTheServerRefusesIsShownAsAFailure() throws Exception {
		int deviceUser = TestSupport.userId();
		TestSupport.server().garbage = "{\"result\":false,\"userId\":99}";
		for (int button : new int[] { R.id.qqLogin, R.id.sinaLogin }) {
			LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
			ShadowToast.reset();
			login.findViewById(button).performClick();
			TestSupport.waitFor("the failure", () -> "登录失败，请检查网络连接".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(login.progressHelper.isShowing());
			assertNull(Shadows.shadowOf(login).getNextStartedActivity());
			assertEquals(deviceUser, AppConfig.prefs.getInt("userId", 0));
			// Neither bind flag may be set after a refused login, for either button.
			assertFalse(AppConfig.prefs.getBoolean("bindqq", false) || AppConfig.prefs.getBoolean("bindsina", false));
		}
	}
}
