/*
 * Checks the rating invitation. The server's praise parameters are enabled and the stored
 * first-use and last-notice times are set old enough. A screen then shows the invite after about
 * ten seconds. Accepting it records a grade and opens the market page. A relaunch after rating
 * fetches no parameters and shows no new dialog.
 */
package com.obvetro.wewise.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.AlertDialog;
import android.content.Intent;

import com.obvetro.wewise.AppTestRunner;
import com.obvetro.wewise.TestSupport;
import com.obvetro.wewise.config.AppConfig;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import server.StubServer;

@RunWith(AppTestRunner.class)
public class RatingInviteTest {
	private static final long HOUR = 3600 * 1000L;

	/** The application's start run again, as the next launch runs it with the prefs the test left. */
	private static ObvetroApplication relaunch() {
		ObvetroApplication app = (ObvetroApplication) RuntimeEnvironment.getApplication();
		// praiseParam is cleared so the waits below can tell when this run of onCreate has fetched
		// again.
		app.praiseParam = null;
		app.onCreate();
		return app;
	}

	@Test
	public void aScreenInvitesOnceTheServersIntervalsAreMetAndAfterRatingTheParametersAreNotAskedFor() throws Exception {
		StubServer server = TestSupport.server();
		TestSupport.userId();
		ObvetroApplication first = (ObvetroApplication) RuntimeEnvironment.getApplication();
		TestSupport.waitFor("the first start's parameters", () -> first.praiseParam != null);
		server.store.get("params").put("IOSPraisePrompt_isAllowed", "1").put("PraisePrompt_ForUserUsingXInterval", "24")
				.put("PraisePrompt_Interval", "72").put("PraisePrompt_promptContent", "喜欢就给个好评吧");
		long now = System.currentTimeMillis();
		// 25 and 73 hours back lie just past the 24 and 72 hour intervals set in params above.
		AppConfig.prefs.edit().putLong("firsttime", now - 25 * HOUR).putLong("notitime", now - 73 * HOUR).commit();
		ObvetroApplication app = relaunch();
		TestSupport.waitFor("the parameters", () -> app.praiseParam != null);

		AgreementActivity screen = Robolectric.buildActivity(AgreementActivity.class).setup().get();
		// Seeing nothing after 9 s of looper time and a dialog by 10 s pins the delay between 9
		// and 10 seconds.
		ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		AlertDialog invite = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("好评邀请", Shadows.shadowOf(invite).getTitle().toString());
		assertEquals("喜欢就给个好评吧", Shadows.shadowOf(invite).getMessage().toString());
		invite.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(1100, AppConfig.prefs.getInt("app_grade", 0));
		Intent market = Shadows.shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.obvetro.wewise", market.getDataString());

		ObvetroApplication rated = relaunch();
		Robolectric.buildActivity(AgreementActivity.class).setup();
		// The real sleep gives background work time to finish. praiseParam staying null shows no
		// fetch was made. The latest dialog still being the first invite shows no new invite
		// appeared.
		Thread.sleep(500);
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		assertNull(rated.praiseParam);
		assertSame(invite, ShadowAlertDialog.getLatestAlertDialog());
	}
}
