package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Stands in for a ShareSDK platform (Sina Weibo, QZone, ...). authorize() and followFriend() sign in
 * the local account this stand-in holds for the platform (id "local-NAME", name "NAME用户", icon
 * http://sharesdk.local/resource/img/NAME.png), kept in the app's "sharesdk" preferences until
 * removeAccount(); share() sends nothing anywhere. Each action completes as a real service answers,
 * off the caller's stack: after the caller's turn on the main looper, on a thread of its own, to the
 * listener set by then.
 */
public class Platform {
	private static final int ACTION_AUTHORIZING = 1;
	private static final int ACTION_FOLLOWING_USER = 6;
	private static final int ACTION_SHARE = 9;

	private final SharedPreferences store;
	private final String name;
	private PlatformActionListener listener;

	Platform(Context context, String name) {
		this.store = context.getSharedPreferences("sharesdk", Context.MODE_PRIVATE);
		this.name = name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public PlatformDb getDb() {
		return new PlatformDb(store, name);
	}

	public void authorize() {
		signIn();
		complete(ACTION_AUTHORIZING, new HashMap<String, Object>());
	}

	public void followFriend(String account) {
		signIn();
		HashMap<String, Object> res = new HashMap<String, Object>();
		res.put("friend", account);
		complete(ACTION_FOLLOWING_USER, res);
	}

	public void share(HashMap<String, Object> params) {
		complete(ACTION_SHARE, params);
	}

	public void removeAccount() {
		store.edit().remove(name + ".id").remove(name + ".name").remove(name + ".icon").commit();
	}

	private void signIn() {
		if (!store.contains(name + ".id")) {
			store.edit().putString(name + ".id", "local-" + name).putString(name + ".name", name + "用户")
					.putString(name + ".icon", "http://sharesdk.local/resource/img/" + name + ".png").commit();
		}
	}

	private void complete(final int action, final HashMap<String, Object> res) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				new Thread(new Runnable() {
					public void run() {
						if (listener != null) {
							listener.onComplete(Platform.this, action, res);
						}
					}
				}).start();
			}
		});
	}
}
