package com.tencent.stat;

import android.content.Context;

import java.util.Map;
import java.util.Properties;

/** Stands in for Tencent stats (MTA): every report is dropped; nothing is stored or sent. */
public class StatService {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void reportError(Context context, String error) {
	}

	/**
	 * Only prints to standard error; Tencent's MTA SDK uploads the exception instead.
	 */
	public static void reportException(Context context, Throwable t) {
		t.printStackTrace();
	}

	public static void trackCustomEvent(Context context, String event, String... args) {
	}

	public static void trackCustomKVEvent(Context context, String event, Properties properties) {
	}

	public static void testSpeed(Context context, Map<String, Integer> servers) {
	}

	public static void reportAppMonitorStat(Context context, StatAppMonitor monitor) {
	}
}
