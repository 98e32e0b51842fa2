package cn.sharesdk.framework;

import android.content.Context;

/**
 * Stands in for ShareSDK's entry point, a sign-in and share service: it hands out the platforms, each
 * answered by a local account (see Platform). There is no service to start or stop.
 */
public class ShareSDK {

	public static void initSDK(Context context) {
	}

	public static void stopSDK(Context context) {
	}

	public static Platform getPlatform(Context context, String name) {
		return new Platform(context, name);
	}
}
