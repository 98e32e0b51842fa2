/*
 * Checks the application's crash handling. The Application is installed as the default
 * uncaught-exception handler. On a crash from the main thread or a worker thread, it closes the
 * database, starts a home intent and kills its own process.
 */
package com.obvetro.wewise.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obvetro.wewise.AppTestRunner;
import com.obvetro.wewise.TestSupport;
import com.obvetro.wewise.config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowProcess;

@RunWith(AppTestRunner.class)
public class ObvetroApplicationTest {

	@Test
	public void aCrashClosesTheDatabaseAndLeavesTheApp() {
		TestSupport.userId();
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		// The handler is the Application object itself, so calling it directly runs the same path
		// as a real uncaught exception.
		assertSame(RuntimeEnvironment.getApplication(), handler);
		handler.uncaughtException(Thread.currentThread(), new IllegalStateException("crash"));
		assertFalse(AppConfig.database.isOpen());
		Intent home = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void aCrashOnAWorkerThreadClosesTheDatabaseAndLeavesTheAppToo() throws Exception {
		TestSupport.userId();
		// No handler is set on this thread, so its exception falls to the default one. join makes
		// the checks wait until that handler has run.
		Thread worker = new Thread(() -> {
			throw new IllegalStateException("crash");
		});
		worker.start();
		worker.join();
		assertFalse(AppConfig.database.isOpen());
		assertTrue(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
