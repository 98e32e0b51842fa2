/*
 * Keeps a single report option checked across buttons: on each change it unchecks the previously
 * stored radio id, if any, then stores the new id.
 */
package com.obvetro.wewise.activity.fatx;

import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * 举报选项选择事件监听
 * 
 */

class ReportOptionListener implements RadioGroup.OnCheckedChangeListener {

	final FatxReportActivity activity;

	ReportOptionListener(FatxReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// -1 means no earlier choice is recorded, so there is nothing to uncheck.
		if (activity.checkedRadioId != -1) {
			RadioButton rb = (RadioButton) activity
					.findViewById(activity.checkedRadioId);
			rb.setChecked(false);
		}
		activity.checkedRadioId = checkedId;
	}

}
