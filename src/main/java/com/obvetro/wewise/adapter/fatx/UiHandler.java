/*
 * A Handler tied to a FatxListAdapter that passes every message straight to the base Handler.
 */
package com.obvetro.wewise.adapter.fatx;

import android.os.Handler;
import android.os.Message;

class UiHandler extends Handler {
	final FatxListAdapter adapter;

	UiHandler(FatxListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

	}
}
