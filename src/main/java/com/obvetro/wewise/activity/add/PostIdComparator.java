package com.obvetro.wewise.activity.add;

import com.obvetro.wewise.model.UserPost;

import java.util.Comparator;

/**
 * Orders posts by postId, highest first. Example: ids 5 and 9 give 9 - 5 =
 * 4, so 9 sorts before 5.
 */
class PostIdComparator implements Comparator<UserPost> {
	final PostLoadTask task;

	PostIdComparator(PostLoadTask task) {
		this.task = task;
	}

	@Override
	public int compare(UserPost o1, UserPost o2) {
		return compareIds(o1, o2);
	}

	public int compareIds(UserPost p1, UserPost p2) {
		return p2.getPostId() - p1.getPostId();
	}
}
