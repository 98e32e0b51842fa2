package com.obvetro.wewise.activity.more;

import com.obvetro.wewise.TestSupport;

import org.junit.BeforeClass;

import server.StubServer;

/** The server stand-in, which the runner reseeds before each test's application starts. */
abstract class ServedTest {
	static StubServer server;

	@BeforeClass
	public static void serve() {
		server = TestSupport.server();
	}
}
