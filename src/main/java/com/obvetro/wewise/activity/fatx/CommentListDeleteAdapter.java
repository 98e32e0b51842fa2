/*
 * Does the same removal hand-off as the activity-owned adapter, but is created by the comment
 * loading task, so the activity is reached through owner.owner.activity; codes other than -17 are
 * ignored.
 */
package com.obvetro.wewise.activity.fatx;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.obvetro.wewise.adapter.fatx.FatxPostAdapter;
import com.obvetro.wewise.model.UserPost;

class CommentListDeleteAdapter extends FatxPostAdapter {
   final CommentLoadTask owner;

   CommentListDeleteAdapter(CommentLoadTask owner, UserPost post, Activity context, String tag, Handler handler) {
      super(post, context, tag, handler);
      this.owner = owner;
   }

   @Override
   public void removePost(UserPost post, int code) {
      if(code == -17) {
          // getIntent returns the intent the activity was started with, so the extras are added to
          // that intent and it is then reused as the result.
          Intent resultIntent = owner.owner.activity.getIntent();
          resultIntent.putExtra("delete", post);
          resultIntent.putExtra("position", code);
          owner.owner.activity.setResult(-17, resultIntent);
          Intent broadcast = new Intent("Main_MyFragemntThird.sample.ACTION");
          broadcast.setPackage(owner.owner.activity.getPackageName());
          broadcast.putExtra("post", post);
          broadcast.putExtra("position", code);
          owner.owner.activity.sendBroadcast(broadcast);
          // Finishing after setResult delivers result code -17 with this intent to the starting
          // activity.
          owner.owner.activity.finish();
      }
   }
}
