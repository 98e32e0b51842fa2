package com.obvetro.wewise.activity.more;

import com.obvetro.wewise.TestSupport;

import org.junit.After;
import org.junit.BeforeClass;

import server.StubServer;

/**
 * The server stand-in, reseeded before the first test's application asks it for a user id, and after each test
 * (so before the next one's application starts).
 */
abstract class ServedTest {
	static StubServer server;

	@BeforeClass
	public static void serve() {
		server = TestSupport.server();
	}

	@After
	public void reseed() {
		serve();
	}
}
