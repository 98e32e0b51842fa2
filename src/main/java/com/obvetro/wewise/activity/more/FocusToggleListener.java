/*
 * Makes the activity's nickname field focusable, including in touch mode, while the watched view
 * holds focus, and removes that focusability again when focus leaves.
 */
package com.obvetro.wewise.activity.more;

import android.view.View;

class FocusToggleListener implements View.OnFocusChangeListener {
	private final MoreUserInfoActivity activity;

	FocusToggleListener(MoreUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.nicknameEdit.setFocusable(true);
			activity.nicknameEdit.setFocusableInTouchMode(true);
		} else {
			activity.nicknameEdit.setFocusable(false);
			activity.nicknameEdit.setFocusableInTouchMode(false);
		}
	}
}
