/*
 * For message 0 posted by PageTimerTask, moves the shared banner pager to the adapter's
 * currentPage and then increments that counter, on the looper it was built on.
 */
package com.obvetro.wewise.adapter.content;

import android.os.Handler;
import android.os.Message;

/**
 * 用于自动轮播banner
 * 
 */
class PageHandler extends Handler {
	final ContentListAdapter owner ;
	
	PageHandler(ContentListAdapter owner){
		super();
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			ContentListAdapter.PagerHolder.pager.setCurrentItem(owner.currentPage++);
		}
	}
}
