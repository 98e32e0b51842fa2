/*
 * Sign-in screen. Back closes it. A tap on the sign-in image button first checks the network,
 * which shows a toast when it fails, and then starts a new SignTask against the sign-in endpoint.
 * Every tap that passes the check starts its own task.
 */
package com.obvetro.wewise.activity.add;

import android.view.View;
import android.widget.TextView;

import com.obvetro.wewise.R;
import com.obvetro.wewise.activity.BasicActivity;
import com.obvetro.wewise.util.MyApplication;

/**
 * 签到: one sign-in a day earns points.
 */
public class SignActivity extends BasicActivity implements View.OnClickListener {

	@Override
	protected int getLayoutId() {
		return R.layout.signact_layout;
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
		findViewById(R.id.day_sign_imgBtn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		} else if (MyApplication.checkNetworkWithToast(this)) {
			new SignTask(this).execute("http://203.0.113.25:8080/app-service/api/Score_setUserSign.do");
		}
	}
}
