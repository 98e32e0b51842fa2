/*
 * Nickname entry screen. Save trims the input, stores it in both nickname and newNickname, and
 * checks it with MoreUserInfoActivity.checkNickname. If the check passes, it shows progress and
 * runs NicknameUpdateTask against the shared nickname endpoint.
 */
package com.obvetro.wewise.activity.more;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obvetro.wewise.R;
import com.obvetro.wewise.activity.BasicActivity;
import com.obvetro.wewise.config.AppConfig;

/**
 * 设置昵称
 */
public class MakeupUserNameActivity extends BasicActivity implements View.OnClickListener {

	EditText nicknameEdit;
	String nickname;
	String newNickname;

	@Override
	protected int getLayoutId() {
		return R.layout.make_makeupusername_layout;
	}

	@Override
	protected void initViews() {
		((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
		// The title bar colour comes from the whole_bg preference, with 0xFFFF7200 used when it is
		// unset.
		findViewById(R.id.layout_title_ll).setBackgroundColor(AppConfig.prefs.getInt("whole_bg", 0xFFFF7200));
		nicknameEdit = (EditText) findViewById(R.id.make_username_edt);
		nicknameEdit.setHint(R.string.make_user_edtxt_hint);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void bindListeners() {
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.make_save).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.make_save:
			newNickname = nicknameEdit.getText().toString().trim();
			nickname = newNickname;
			// checkNickname shows its own toast for every failure, so no other message is needed
			// here.
			if (MoreUserInfoActivity.checkNickname(this, newNickname)) {
				showProgress();
				new NicknameUpdateTask(this).execute(MoreUserInfoActivity.NICKNAME_URL);
			}
			break;
		default:
			break;
		}
	}
}
