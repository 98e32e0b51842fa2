package com.obvetro.wewise.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obvetro.wewise.config.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.obvetro.wewise.AppTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import server.StubServer;

@RunWith(AppTestRunner.class)
public class LaunchTest {
	private StubServer server;

	@Before
	public void setUp() {
		server = StubServer.start();
		server.reset();
	}

	@Test
	public void firstRunGoesToIntroWithTheServersUserId() throws Exception {
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		Intent next = null;
		for (int i = 0; i < 100 && (next == null || AppConfig.prefs.getInt("userId", 0) == 0); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			if (next == null) {
				next = Shadows.shadowOf(guide).getNextStartedActivity();
			}
		}
		assertNotNull("the splash moves on", next);
		assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
		int userId = AppConfig.prefs.getInt("userId", 0);
		assertTrue(userId > 0);
		String deviceId = AppConfig.prefs.getString("deviceId", "");
		assertEquals(userId, server.store.find("users", "deviceId", deviceId).getInt("userId"));
	}
}
