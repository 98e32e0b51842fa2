/*
 * Menu of daily tasks. The sign-in row opens SignActivity, passing a title string. The download
 * row creates a v from this activity and null, passes it a DayTaskAdListener through a(...), and
 * then calls a().
 */
package com.obvetro.wewise.activity.add;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.domob.b.v;

import com.obvetro.wewise.R;
import com.obvetro.wewise.activity.BasicActivity;

/**
 * 每日任务: the daily sign-in and the download task on the points offer wall.
 */
public class MyDayTaskActivity extends BasicActivity implements View.OnClickListener {

	@Override
	protected int getLayoutId() {
		return R.layout.mydaytask_layout;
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
		findViewById(R.id.daysign_ll).setOnClickListener(this);
		findViewById(R.id.day_load_ll).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.daysign_ll:
			Intent intent = new Intent(this, SignActivity.class);
			// SignActivity shows this extra as its title.
			intent.putExtra("title", getString(R.string.daytask_sign));
			startActivity(intent);
			break;
		case R.id.day_load_ll:
			// A new v is created on every tap of this row.
			v offerWall = new v(this, null);
			offerWall.a(new DayTaskAdListener(this));
			offerWall.a();
			break;
		}
	}
}
