package com.obvetro.wewise.activity.fatx;

import java.util.List;

class ListUpdateTask implements Runnable {

	final FatxBaseActivity owner;

	private final List items;

	private final int position;

	private final int mode;

	/**
	 * position is the category id and mode is the drag type.
	 */
	ListUpdateTask(FatxBaseActivity context, List items, int position, int mode) {
		owner = context;
		this.items = items;
		this.position = position;
		this.mode = mode;
	}

	@Override
	public void run() {
		if (items != null && items.size() >= 1) {
			owner.comments.clear();
			owner.comments.addAll(items);
			owner.refreshAdapter(position);
			// With drag type 2, row 1 is selected. An empty list clears the screen and scrolls to
			// the top.
			if (2 == mode) {
				owner.listView.setSelection(1);
			}
		} else {
			owner.comments.clear();
			owner.refreshAdapter(position);
			owner.listView.setSelection(0);
		}
	}
}
