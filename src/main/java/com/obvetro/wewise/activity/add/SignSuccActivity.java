/*
 * Confirmation screen after sign-in. It shows the title from the intent and closes on any click it
 * receives.
 */
package com.obvetro.wewise.activity.add;

import android.view.View;
import android.widget.TextView;

import com.obvetro.wewise.R;
import com.obvetro.wewise.activity.BasicActivity;

/**
 * Shown after a successful sign-in.
 */
public class SignSuccActivity extends BasicActivity implements View.OnClickListener {

	@Override
	protected int getLayoutId() {
		return R.layout.sign_success_layout;
	}

	@Override
	protected void initViews() {
		((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void bindListeners() {
		findViewById(R.id.back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Back is the only view with this listener, so no id check is needed.
		finish();
	}
}
