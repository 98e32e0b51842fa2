/*
 * Runs on the UI thread to replace the owner's comments with the given items and refresh the
 * adapter; an empty or null item list clears the comments and scrolls to the top.
 */
package com.obvetro.wewise.activity.fatx;

import java.util.List;

class ListUpdateTask implements Runnable {

	final FatxBaseActivity owner;

	private final List items;

	private final int categoryId;

	private final int dragType;

	/**
	 * categoryId is passed on to refreshAdapter; dragType decides the row selected.
	 */
	ListUpdateTask(FatxBaseActivity owner, List items, int categoryId, int dragType) {
		this.owner = owner;
		this.items = items;
		this.categoryId = categoryId;
		this.dragType = dragType;
	}

	@Override
	public void run() {
		if (items != null && items.size() >= 1) {
			// The list is refilled in place because refreshAdapter builds the adapter over this
			// same instance.
			owner.comments.clear();
			owner.comments.addAll(items);
			owner.refreshAdapter(categoryId);
			if (2 == dragType) {
				owner.listView.setSelection(1);
			}
		} else {
			owner.comments.clear();
			owner.refreshAdapter(categoryId);
			owner.listView.setSelection(0);
		}
	}
}
