/*
 * Starts a CommentLoadTask when the list is pulled: pulling down sends drag type 2 with the first
 * comment's id as cursor, and pulling up sends type 1 with the last one's id. When the list is
 * empty nothing is fetched and message 0 only closes the refresh indicator.
 */
package com.obvetro.wewise.activity.comment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class CommentRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

	final ContentCommentActivity activity;

	CommentRefreshListener(ContentCommentActivity contentcommentactivity) {
		activity = contentcommentactivity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		activity.updateLastUpdatedLabel(activity.commentList);
		if (activity.comments.size() > 0) {
			activity.new CommentLoadTask(2, activity.getCursor(2))
					.execute(new String[] { "http://203.0.113.10:8080/wewise-service/api/UserComment_queryUserComByKConId.do" });
		} else {
			activity.handler.sendEmptyMessage(0);
		}

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		activity.updateLastUpdatedLabel(activity.commentList);
		if (activity.comments.size() > 0) {
			activity.loadedCount = activity.comments.size();
			activity.new CommentLoadTask(1, activity.getCursor(1))
					.execute(new String[] { "http://203.0.113.10:8080/wewise-service/api/UserComment_queryUserComByKConId.do" });
		} else {
			activity.handler.sendEmptyMessage(0);
		}

	}

}
