package com.obvetro.wewise.activity.add;

/**
 * Posted once after PostCommentLoader finishes its loop, to show the loaded posts and hide loading.
 */
class RefreshUiRunnable implements Runnable {

	final PostCommentLoader loader;

	RefreshUiRunnable(PostCommentLoader loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		loader.activity.posts.clear();
		loader.activity.posts.addAll(loader.posts);
		loader.activity.adapter.notifyDataSetChanged();
		loader.activity.dismissLoading();
	}

}
