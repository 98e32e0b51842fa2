package com.obvetro.wewise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;

import com.obvetro.wewise.cn.zhaoniansheng.fragment.MainActivity;
import com.obvetro.wewise.config.AppConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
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

	/** The main screens that the running test opened and has not closed. */
	private static final List<Activity> mainScreens = new ArrayList<>();

	/** AppTestRunner calls this before each test: each main screen that the test opens is noted. */
	public static void noteMainScreens() {
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity activity, Bundle state) {
				if (activity instanceof MainActivity) mainScreens.add(activity);
			}

			public void onActivityDestroyed(Activity activity) {
				mainScreens.remove(activity);
			}

			public void onActivityStarted(Activity activity) {
			}

			public void onActivityResumed(Activity activity) {
			}

			public void onActivityPaused(Activity activity) {
			}

			public void onActivityStopped(Activity activity) {
			}

			public void onActivitySaveInstanceState(Activity activity, Bundle state) {
			}
		});
	}

	/** AppTestRunner calls this after each test: a main screen left open is destroyed, so that its banner timer moves no later test's banner. */
	public static void closeMainScreens() {
		for (Activity activity : new ArrayList<>(mainScreens)) new Instrumentation().callActivityOnDestroy(activity);
		mainScreens.clear();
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
