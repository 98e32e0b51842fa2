package cn.sharesdk.framework;

import android.content.SharedPreferences;

/** Stands in for ShareSDK's PlatformDb: the account a platform holds, null before authorize. */
public class PlatformDb {
	private final SharedPreferences store;
	private final String name;

	PlatformDb(SharedPreferences store, String name) {
		this.store = store;
		this.name = name;
	}

	public String getUserId() {
		return store.getString(name + ".id", null);
	}

	public String getUserName() {
		return store.getString(name + ".name", null);
	}

	public String getUserIcon() {
		return store.getString(name + ".icon", null);
	}
}
