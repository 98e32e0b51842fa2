/*
 * Keeps the composer's character counter current. After every edit it writes the text length
 * against the fixed 2000 into countText, so 37 characters show as 37/2000; nothing in this watcher
 * limits the input itself.
 */
package com.obvetro.wewise.activity.fatx;

import android.text.Editable;
import android.text.TextWatcher;

final class ContentCounterWatcher implements TextWatcher {

	final UserFatxLastActivity activity;

	ContentCounterWatcher(UserFatxLastActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence cs, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence cs, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable editable) {
		int length = editable.length();
		activity.countText.setText((new StringBuilder(String.valueOf(length)))
				.append("/").append(2000).toString());
	}
}
