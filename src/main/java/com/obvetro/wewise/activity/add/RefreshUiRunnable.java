package com.obvetro.wewise.activity.add;

/**
 * Posted once after PostCommentLoader finishes its loop, to redraw the list and hide loading.
 */
class RefreshUiRunnable implements Runnable {

	final PostCommentLoader loader;

	RefreshUiRunnable(PostCommentLoader loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		loader.activity.adapter.notifyDataSetChanged();
		loader.activity.dismissLoading();
	}

}
