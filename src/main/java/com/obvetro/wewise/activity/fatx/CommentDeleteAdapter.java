/*
 * Post adapter tied to the comment screen whose removePost acts only on code -17, handing the
 * removed post back to the caller and to in-app listeners before closing the screen; other codes
 * are ignored.
 */
package com.obvetro.wewise.activity.fatx;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.obvetro.wewise.adapter.fatx.FatxPostAdapter;
import com.obvetro.wewise.model.UserPost;

class CommentDeleteAdapter extends FatxPostAdapter {
   final FatxShowUserCommentSendActivity activity;

   CommentDeleteAdapter(FatxShowUserCommentSendActivity activity, UserPost post, Activity context, String tag, Handler handler) {
      super(post, context, tag, handler);
      this.activity = activity;
   }

   @Override
   public void removePost(UserPost post, int code) {
      if(code == -17) {
         Intent resultIntent = this.activity.getIntent();
         resultIntent.putExtra("delete", post);
         // The "position" extra carries the code itself, so receivers always see -17 here, not a
         // list index.
         resultIntent.putExtra("position", code);
         this.activity.setResult(-17, resultIntent);
         Intent broadcast = new Intent("Main_MyFragemntThird.sample.ACTION");
         // setPackage limits delivery of this broadcast to receivers inside the app's own package.
         broadcast.setPackage(this.activity.getPackageName());
         broadcast.putExtra("post", post);
         broadcast.putExtra("position", code);
         this.activity.sendBroadcast(broadcast);
         this.activity.finish();
      }

   }
}
