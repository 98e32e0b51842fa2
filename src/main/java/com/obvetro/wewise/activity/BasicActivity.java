/*
 * Before the base class builds the layout, copies the stored "userId" preference into
 * AppConfig.userId, or opens the login screen when both are zero.
 */
package com.obvetro.wewise.activity;

import android.content.Intent;
import android.os.Bundle;

import com.obvetro.wewise.config.AppConfig;

public abstract class BasicActivity extends BasicActivityUserID {

	private int currentUserId;

	private final void syncUserId() {
		currentUserId = AppConfig.prefs.getInt("userId", 0);
		if (AppConfig.userId == 0 && currentUserId == 0) {
			startActivity(new Intent(this, LoginActivity.class));
		} else if (AppConfig.userId != currentUserId) {
			AppConfig.userId = currentUserId;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate, so the subclass hooks called there already see the synced
		// id; AppConfig.prefs must already be set.
		syncUserId();
		super.onCreate(savedInstanceState);
	}
}
