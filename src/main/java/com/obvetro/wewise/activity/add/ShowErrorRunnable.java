/*
 * Runs on the UI thread to toast the fixed message string when one post request fails.
 */
package com.obvetro.wewise.activity.add;

class ShowErrorRunnable implements Runnable {

	final PostCommentLoader loader;

	ShowErrorRunnable(PostCommentLoader loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		loader.activity.showToast("报告主人！网络离家出走，去火星吃麻辣烫啦~~");
	}

}
