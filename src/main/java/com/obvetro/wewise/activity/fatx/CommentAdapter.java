package com.obvetro.wewise.activity.fatx;

import android.app.Activity;

import java.util.List;

import com.obvetro.wewise.adapter.fatx.FatxListAdapter;
import com.obvetro.wewise.model.UserPost;

class CommentAdapter extends FatxListAdapter {

	private final int position;
	final FatxBaseActivity owner;

	CommentAdapter(FatxBaseActivity context, List list, Activity activity1, String s, int category_id) {
		super(list, activity1, s);
		this.owner = context;
		this.position = category_id;
	}

	@Override
	public void removePost(UserPost post, int postId) {
		if (postId == -17) {
			owner.activity.finish();
		}
		if (owner.comments != null && owner.comments.contains(post)) {
			owner.comments.remove(post);
			owner.removeCachedComment(post, position);
		}
		owner.adapter.notifyDataSetChanged();
	}
}
