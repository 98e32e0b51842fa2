/*
 * Handles a pull-down on the content list by starting a LoadPostsTask for the current category and
 * user, anchored on the first loaded post's id with 2 as the last argument, against the activity's
 * request URL.
 */
package com.obvetro.wewise.activity.fatx;

import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.model.UserPost;
import com.obvetro.wewise.view.PullToRefreshView;

class ContentRefreshListener implements
		com.obvetro.wewise.view.PullToRefreshView.OnRefreshListener {

	final FatxContentActivity activity;

	ContentRefreshListener(FatxContentActivity context) {
		activity = context;
	}

	@Override
	public void onPullDown(PullToRefreshView pulltorefreshview) {
		// An empty list has no anchor id, so no request starts.
		if (activity.postList.size() > 0) {

			(activity.new LoadPostsTask(FatxContentActivity.categoryId,
					AppConfig.userId,
					((UserPost) activity.postList.get(0)).getPostId(), 2))
					.execute(activity.requestUrl);
		}
	}
}
