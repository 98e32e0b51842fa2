/*
 * Runs on each tick of the adapter's Timer and posts message 0 to the adapter's handler, so paging
 * happens on the handler's thread.
 */
package com.obvetro.wewise.adapter.content;

import java.util.TimerTask;

/**
 * 
 * banner自动轮播时的定时任务
 *
 */
class PageTimerTask extends TimerTask{
	final ContentListAdapter owner;
	
    PageTimerTask(ContentListAdapter owner){
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.handler.sendEmptyMessage(0);
	}
}
