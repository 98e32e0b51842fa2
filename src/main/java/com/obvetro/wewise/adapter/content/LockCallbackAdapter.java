/*
 * Callback that the fail dialog's OK button hands to lockManager. Each of its three methods has an
 * empty body.
 */
package com.obvetro.wewise.adapter.content;

import cn.domob.b.u;
import cn.domob.b.v;

class LockCallbackAdapter implements v.b {
	final ContentListAdapter2 adapter;

	LockCallbackAdapter(ContentListAdapter2 adapter) {
		this.adapter = adapter;
	}

	@Override
	public void a(u error) {
	}

	@Override
	public void b() {
	}

	@Override
	public void a() {
	}
}
