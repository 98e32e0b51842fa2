package com.tencent.stat;

/** Stands in for Tencent stats' settings: the stand-in reports nowhere, so there is nothing to set. */
public class StatConfig {

	public static void setDebugEnable(boolean enable) {
	}

	public static void setAutoExceptionCaught(boolean enable) {
	}
}
