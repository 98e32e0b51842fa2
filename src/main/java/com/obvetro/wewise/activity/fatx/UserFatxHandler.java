/*
 * Handles delayed work for the composer: message 18 calls showInput on the stored delayedTarget,
 * and every other message code is ignored.
 */
package com.obvetro.wewise.activity.fatx;

import android.os.Handler;
import android.os.Message;

final class UserFatxHandler extends Handler {
	
	final UserFatxLastActivity activity;

	UserFatxHandler(UserFatxLastActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 18:
			activity.showInput(activity.delayedTarget);
		}
	}
}
