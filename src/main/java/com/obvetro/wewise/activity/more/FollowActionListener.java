/*
 * Turns ShareSDK platform callbacks into messages on the activity's handler. Completion posts 0,
 * while an error or a cancel both post 1, so the handler can report the outcome on its own thread.
 */
package com.obvetro.wewise.activity.more;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

class FollowActionListener implements
		PlatformActionListener {
	final AboutWewiseActivity activity;

	FollowActionListener(AboutWewiseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(Platform platform, int action,
			Throwable throwable) {
		activity.handler.sendEmptyMessage(1);
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap result) {
		activity.handler.sendEmptyMessage(0);
	}

	@Override
	public void onCancel(Platform platform, int action) {
		activity.handler.sendEmptyMessage(1);
	}
}
