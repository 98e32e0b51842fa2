package com.obvetro.wewise.activity.add;

class PostRemoveCallback extends com.a.a.c.b {

	final MyPostActivity activity;

	PostRemoveCallback(MyPostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(com.a.a.b.b error, String message) {

	}

	@Override
	public void a(com.a.a.c.c response) {
		// selectedPosition must still index the deleted post when this runs. Errors leave the list
		// unchanged.
		activity.posts.remove(activity.selectedPosition);
	}

}
