/*
 * Toggles a TextView between showing every line and showing five, using the clicked view's own
 * label text as the current state.
 */
package com.obvetro.wewise.util;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.obvetro.wewise.R;

/**
 * 控制TextView展开和收起
 * @see TextView
 */
class ExpandClickListener implements View.OnClickListener {

	private final Context context;
	private final TextView textView;

	ExpandClickListener(Context context, TextView textView) {
		this.context = context;
		this.textView = textView;
	}

	@Override
	public void onClick(View v) {
		// The clicked view must be a TextView; its label is swapped on each click, so the next
		// click reverses the change.
		TextView tv = (TextView) v;
		if (tv.getText().toString().equals(context.getResources().getString(R.string.chang_ok))) {
			textView.setMaxLines(Integer.MAX_VALUE);
			tv.setText(context.getResources().getString(R.string.chang_no));
		} else {
			textView.setMaxLines(5);
			tv.setText(context.getResources().getString(R.string.chang_ok));
		}
	}
}
