/*
 * Opens the picture activity's options menu each time the view it is attached to is clicked.
 */
package com.obvetro.wewise.activity.more;

import android.view.View;

class OpenMenuClickListener implements View.OnClickListener {
	private final FindPictureBigActivity activity;

	OpenMenuClickListener(FindPictureBigActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openOptionsMenu();
	}
}
