/*
 * Shows the agreement layout; tapping the agreement text opens the login screen and writes false
 * under the "isshow_agreemnent" preference.
 */
package com.obvetro.wewise.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.obvetro.wewise.R;
import com.obvetro.wewise.config.AppConfig;

public class AgreementActivity extends BasicActivityUserID implements OnClickListener {
	
	@Override
	protected int getLayoutId() {
		return R.layout.agreement_layout;
	}
	@Override
	protected void initViews() {
		findViewById(R.id.agreement_txt).setOnClickListener(this);
	}
	@Override
	protected void bindListeners() {
		
	}
	@Override
	protected void initData() {
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.agreement_txt:
			startActivity(new Intent(this, LoginActivity.class));
			// commit() writes synchronously, so the flag is stored before this method returns;
			// this activity is not finished here.
			AppConfig.prefs.edit()
			.putBoolean("isshow_agreemnent", false).commit();
			break;
		default:
			break;
		}
		
	}
	
	
}
