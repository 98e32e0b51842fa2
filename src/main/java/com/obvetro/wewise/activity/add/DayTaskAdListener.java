/*
 * Supplies empty bodies for the three callbacks of v.b, so each call returns without any effect.
 */
package com.obvetro.wewise.activity.add;

import cn.domob.b.u;
import cn.domob.b.v;

class DayTaskAdListener implements v.b {
	final MyDayTaskActivity activity;

	DayTaskAdListener(MyDayTaskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a() {
	}

	@Override
	public void b() {
	}

	@Override
	public void a(u ad) {
	}
}
