/*
 * Adapter for the comments shown by a FatxBaseActivity. Removing a post deletes it from the
 * owner's comments list and from that post's cache entry for this adapter's category, then
 * refreshes the owner's adapter.
 */
package com.obvetro.wewise.activity.fatx;

import android.app.Activity;

import java.util.List;

import com.obvetro.wewise.adapter.fatx.FatxListAdapter;
import com.obvetro.wewise.model.UserPost;

class CommentAdapter extends FatxListAdapter {

	private final int categoryId;
	final FatxBaseActivity owner;

	CommentAdapter(FatxBaseActivity owner, List list, Activity activity, String title, int categoryId) {
		super(list, activity, title);
		this.owner = owner;
		this.categoryId = categoryId;
	}

	@Override
	public void removePost(UserPost post, int position) {
		// Position -17 finishes the owner's activity, but the removal below still runs afterwards.
		if (position == -17) {
			owner.activity.finish();
		}
		if (owner.comments != null && owner.comments.contains(post)) {
			owner.comments.remove(post);
			owner.removeCachedComment(post, categoryId);
		}
		owner.adapter.notifyDataSetChanged();
	}
}
