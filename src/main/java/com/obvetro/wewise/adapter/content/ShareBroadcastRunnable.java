/*
 * Sends, from the adapter's activity, a broadcast with a fixed action carrying the selected item's
 * category id, storing the intent in the adapter's intent field.
 */
package com.obvetro.wewise.adapter.content;

import android.content.Intent;

/**
 * 
 * 分享完成后发送广播
 *
 */
class ShareBroadcastRunnable implements Runnable {

	final ContentListAdapter owner;

	ShareBroadcastRunnable(ContentListAdapter owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.intent = new Intent(
				"com.obvetro.wewise.fragment.Main_MyFragemntSecond.MyReceiver");
		owner.intent.putExtra("categoryId", owner.selectedItem.getCategoryId());
		owner.activity.sendBroadcast(owner.intent);

	}
}
