package com.obvetro.wewise.activity;

import static org.junit.Assert.assertEquals;

import com.obvetro.wewise.AppTestRunner;
import com.obvetro.wewise.TestSupport;
import com.obvetro.wewise.config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import server.StubServer;

@RunWith(AppTestRunner.class)
public class LaunchTest {

	@Test
	public void firstRunGoesToIntroWithTheServersUserId() throws Exception {
		StubServer server = TestSupport.server();
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		TestSupport.follow(guide, WelcomeActivity.class);
		int userId = TestSupport.userId();
		String deviceId = AppConfig.prefs.getString("deviceId", "");
		// The id the app stored must be the one the server recorded for this device's id.
		assertEquals(userId, server.store.find("users", "deviceId", deviceId).getInt("userId"));
	}
}
