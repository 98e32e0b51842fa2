package com.obvetro.wewise;

import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * Robolectric's runner, but org.apache.http comes from httpclient 4.5 (ahead on the class path) rather than
 * from the few legacy org.apache.http classes inside android-all, which httpclient's clients cannot run with.
 */
public class AppTestRunner extends RobolectricTestRunner {
	public AppTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method)).doNotAcquirePackage("org.apache.http").build();
	}

	/** The server stand-in starts (as the proxy) and is reseeded before the test's Application asks it for a user id. */
	@Override
	protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
		Class<?> server = sandbox.getRobolectricClassLoader().loadClass("server.StubServer");
		server.getMethod("reset").invoke(server.getMethod("start").invoke(null));
		super.beforeTest(sandbox, method, bootstrappedMethod);
		sandbox.getRobolectricClassLoader().loadClass(TestSupport.class.getName()).getMethod("noteMainScreens").invoke(null);
	}

	/** A main screen the test left open is closed after it, as the tests that close theirs do. */
	@Override
	protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
		try {
			bootstrappedMethod.getDeclaringClass().getClassLoader().loadClass(TestSupport.class.getName()).getMethod("closeMainScreens").invoke(null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		super.afterTest(method, bootstrappedMethod);
	}
}
