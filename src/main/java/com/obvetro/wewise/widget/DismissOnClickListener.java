/*
 * Click listener that dismisses the popup it was built with, and does nothing when that popup is
 * null or already hidden.
 */
package com.obvetro.wewise.widget;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 点击关闭popupwindow
 * 
 */
class DismissOnClickListener implements View.OnClickListener {
	private final PopupWindow popup;

	DismissOnClickListener(PopupWindow pop) {
		this.popup = pop;
	}

	@Override
	public void onClick(View v) {
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
		}
	}
}
