/*
 * After a successful request, it removes the entry at the activity's selectedPosition from posts
 * and refreshes the adapter.
 */
package com.obvetro.wewise.activity.add;

class PostRemoveCallback extends com.httpkit.core.callback.RequestCallback {

	final MyPostActivity activity;

	PostRemoveCallback(MyPostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(com.httpkit.core.exception.RequestError error, String message) {

	}

	@Override
	public void onSuccess(com.httpkit.core.callback.ResponseResult response) {
		// selectedPosition must still point at the same post when the response arrives.
		activity.posts.remove(activity.selectedPosition);
		activity.adapter.notifyDataSetChanged();
	}

}
