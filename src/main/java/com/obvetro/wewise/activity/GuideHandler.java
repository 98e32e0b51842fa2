/*
 * Handles GuideActivity's message 0, which ContentFetchTask sends after a failed fetch, by moving
 * on to the next screen.
 */
package com.obvetro.wewise.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

final class GuideHandler extends Handler {
	final GuideActivity activity;

	GuideHandler(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// Reads isLogin from the private obvetro_wewise preferences; both branches call
			// startNextActivity.
			SharedPreferences preferences = activity.getSharedPreferences("obvetro_wewise", Activity.MODE_PRIVATE);
			boolean isLogin = preferences.getBoolean("isLogin", false);
			if (isLogin) {
				activity.startNextActivity();
			} else {
				activity.startNextActivity();
			}
		}
	}
}
