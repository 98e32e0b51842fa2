package com.obvetro.wewise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.obvetro.wewise.config.AppConfig;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import server.StubServer;

/** What the tests share: the server stand-in, waiting for the app's background work, following its intents. */
public final class TestSupport {
	private TestSupport() {
	}

	/** The server stand-in, as the proxy, with its state reseeded from its data file before the test's Application started. */
	public static StubServer server() {
		return StubServer.start();
	}

	/** Runs the main looper while background threads work, until the condition holds (30 s at most). */
	public static void waitFor(String what, BooleanSupplier condition) {
		for (long end = System.currentTimeMillis() + 30000; !condition.getAsBoolean() && System.currentTimeMillis() < end;) {
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		ShadowLooper.idleMainLooper();
		assertTrue(what, condition.getAsBoolean());
	}

	/** Waits for the user id that the application asks the server for at start, as every first run does. */
	public static int userId() {
		waitFor("the server's user id", () -> AppConfig.prefs != null && AppConfig.prefs.getInt("userId", 0) != 0);
		return AppConfig.userId;
	}

	/** The next activity that the given one started (resolved through the manifest), then created and resumed. */
	public static <T extends Activity> T follow(Activity from, Class<T> expected) {
		Intent[] next = new Intent[1];
		waitFor(expected.getSimpleName() + " started", () -> next[0] != null || (next[0] = Shadows.shadowOf(from).getNextStartedActivity()) != null);
		android.content.pm.ResolveInfo info = from.getPackageManager().resolveActivity(next[0], 0);
		assertNotNull("the manifest names the activity for " + next[0], info);
		assertEquals(expected.getName(), info.activityInfo.name);
		return Robolectric.buildActivity(expected, new Intent(next[0])).setup().get();
	}
}
