/*
 * Keeps a single report type checked: each change unchecks the radio button whose id was stored
 * last, if any, then records the newly checked id.
 */
package com.obvetro.wewise.activity.fatx;

import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * 举报类型选择事件监听
 * 
 */

class ReportOptionSelectListener implements RadioGroup.OnCheckedChangeListener {
	final FatxReportActivity activity;

	ReportOptionSelectListener(FatxReportActivity activity) {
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
