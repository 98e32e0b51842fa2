/*
 * Robolectric tests of the daily-task screen against the stub server. One test follows the sign-in
 * flow from the task list to the sign screen and then to its success screen, and checks that a
 * second sign-in is refused and not stored. The other taps a task row that must neither start a
 * screen nor close the task list. Each test first gets the shared StubServer and a user id from
 * TestSupport, before it builds the activity.
 */
package com.obvetro.wewise.activity.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.obvetro.wewise.AppTestRunner;
import com.obvetro.wewise.R;
import com.obvetro.wewise.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

@RunWith(AppTestRunner.class)
public class MyDayTaskActivityTest {

	/**
	 * Builds the task screen with only a title extra and takes it through create, start and resume
	 * via setup().
	 */
	static MyDayTaskActivity open() {
		return Robolectric.buildActivity(MyDayTaskActivity.class, new Intent().putExtra("title", "每日任务")).setup().get();
	}

	@Test
	public void signInOnceADay() {
		StubServer server = TestSupport.server();
		int userId = TestSupport.userId();
		MyDayTaskActivity tasks = open();
		tasks.findViewById(R.id.daysign_ll).performClick();
		SignActivity sign = TestSupport.follow(tasks, SignActivity.class);
		assertEquals("每日签到", ((TextView) sign.findViewById(R.id.title)).getText().toString());
		sign.findViewById(R.id.day_sign_imgBtn).performClick();
		SignSuccActivity done = TestSupport.follow(sign, SignSuccActivity.class);
		assertEquals("签到成功", ((TextView) done.findViewById(R.id.sign_succ_txt)).getText().toString());
		// Exactly one sign record is stored, and it carries the current user's id. The second
		// click below is compared against this count.
		assertEquals(1, server.store.list("signs").length());
		assertEquals(userId, server.store.list("signs").optJSONObject(0).optInt("userId"));

		// Clicks the same sign button again while the server already holds today's sign. The test
		// waits for the failure toast, then checks that no screen was started and that the store
		// still has one sign.
		sign.findViewById(R.id.day_sign_imgBtn).performClick();
		TestSupport.waitFor("the second sign-in refused", () -> "签到失败".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(sign).getNextStartedActivity());
		assertEquals(1, server.store.list("signs").length());
	}

	@Test
	public void offerWallTaskFailsQuietly() {
		TestSupport.server();
		TestSupport.userId();
		MyDayTaskActivity tasks = open();
		tasks.findViewById(R.id.day_load_ll).performClick();
		// Runs the queued main-thread work so that anything the click posted has happened before
		// the checks.
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(tasks).getNextStartedActivity());
		assertFalse(tasks.isFinishing());
	}
}
