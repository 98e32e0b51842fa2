/*
 * Dispatches the comment screen's UI messages: every message first hides the loading indicator,
 * then its code picks an action, such as opening the comment composer, ending a pull refresh,
 * reloading comments at the head, refreshing the adapter, or building the adapter if none exists.
 * Codes not listed only hide the loading indicator.
 */
package com.obvetro.wewise.activity.fatx;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.obvetro.wewise.util.MyApplication;

class CommentMessageHandler extends Handler {
   final FatxShowUserCommentSendActivity activity;

   CommentMessageHandler(FatxShowUserCommentSendActivity activity) {
      this.activity = activity;
   }

   @Override
   public void handleMessage(Message msg) {
      this.activity.dismissLoading();
      switch(msg.what) {
         case 0:
            this.activity.commentIntent = new Intent(this.activity, CommentActivity.class);
            this.activity.commentIntent.putExtra("postId", this.activity.userPost.getPostId());
            // Request code 3 identifies this launch when its result returns to the activity.
            this.activity.startActivityForResult(this.activity.commentIntent, 3);
            MyApplication.getInstance().addActivity(this.activity);
            break;
         case 2:
            this.activity.pullListView.onRefreshComplete();
            break;
         case 3:
            this.activity.new LoadCommentsThread(2, this.activity.buildRequestParams(2), "http://203.0.113.10:8080/app-service/api/PostComment_getPostCommentByPostId.do").start();
            break;
         case 17:
            if(this.activity.postAdapter != null) {
               this.activity.postAdapter.notifyDataSetChanged();
            }
            break;
         case 18:
            if(this.activity.postAdapter != null) {
               // With an adapter already present, 18 falls back to 17's refresh by posting it
               // rather than rebuilding.
               this.activity.handler.sendEmptyMessage(17);
            } else {
               this.activity.postAdapter = new DeleteResultAdapter(this, this.activity.userPost, this.activity, "", this.activity.handler);
               this.activity.listView.setAdapter(this.activity.postAdapter);
            }
      }

   }
}
