/*
 * On pull-up, asks for the next page of the current category after the last loaded post, using
 * that post's id as the cursor and loadType 1.
 */
package com.obvetro.wewise.activity.fatx;

import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.model.UserPost;
import com.obvetro.wewise.view.PullToRefreshView;

class PostLoadMoreListener implements PullToRefreshView.PullUpCallback {
   final FatxContentActivity activity;

   PostLoadMoreListener(FatxContentActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onPullUp(PullToRefreshView view) {
      // With no posts loaded there is no cursor, so nothing is requested.
      if(this.activity.postList.size() > 0) {
         this.activity.new LoadPostsTask(FatxContentActivity.categoryId, AppConfig.pageSize, ((UserPost)this.activity.postList.get(this.activity.postList.size() - 1)).getPostId(), 1).execute(this.activity.requestUrl);
      }

   }
}
