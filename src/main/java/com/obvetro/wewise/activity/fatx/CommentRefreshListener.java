/*
 * Drives the comment list's pull gestures: both directions call prepareRefresh and record the
 * current comment count, then start a loader thread; pulling down always fetches with type 2,
 * while pulling up fetches with type 1 only when comments exist.
 */
package com.obvetro.wewise.activity.fatx;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class CommentRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
   final FatxShowUserCommentSendActivity activity;

   CommentRefreshListener(FatxShowUserCommentSendActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onPullDownToRefresh(PullToRefreshBase refreshView) {
      this.activity.prepareRefresh(refreshView);
      if(this.activity.userPost != null && this.activity.userPost.getComments() != null) {
         this.activity.oldCommentCount = this.activity.userPost.getComments().size();
      }

      this.activity.new LoadCommentsThread(2, this.activity.buildRequestParams(2), "http://203.0.113.10:8080/app-service/api/PostComment_getPostCommentByPostId.do").start();
   }

   @Override
   public void onPullUpToRefresh(PullToRefreshBase refreshView) {
      this.activity.prepareRefresh(refreshView);
      // Load-more needs at least one comment, so an empty or missing list skips the request and
      // posts message 2 to close the pull indicator at once.
      if(this.activity.userPost != null && this.activity.userPost.getComments() != null && this.activity.userPost.getComments().size() > 0) {
         this.activity.oldCommentCount = this.activity.userPost.getComments().size();
         this.activity.new LoadCommentsThread(1, this.activity.buildRequestParams(1), "http://203.0.113.10:8080/app-service/api/PostComment_getPostCommentByPostId.do").start();
      } else {
         this.activity.handler.sendEmptyMessage(2);
      }

   }
}
