/*
 * Shows or hides WelcomeActivity's dot row: message 0 hides it, message 1 shows it, and any other
 * message is ignored; WelcomeActivity sends these from onPageSelected.
 */
package com.obvetro.wewise.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class WelcomeHandler extends Handler {
	final WelcomeActivity activity;

	WelcomeHandler(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.dotsLayout.setVisibility(View.GONE);
			break;
		case 1:
			activity.dotsLayout.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
}
