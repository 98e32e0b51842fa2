/*
 * Post adapter built by the message handler when message 18 arrives with no adapter set; on
 * removal code -17 it returns the post as the activity result, broadcasts it in-package, then
 * finishes the activity.
 */
package com.obvetro.wewise.activity.fatx;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.obvetro.wewise.adapter.fatx.FatxPostAdapter;
import com.obvetro.wewise.model.UserPost;

class DeleteResultAdapter extends FatxPostAdapter {
   final CommentMessageHandler host;

   DeleteResultAdapter(CommentMessageHandler host, UserPost post, Activity context, String tag, Handler handler) {
      super(post, context, tag, handler);
      this.host = host;
   }

   @Override
   public void removePost(UserPost post, int code) {
      if(code == -17) {
         Intent resultIntent = this.host.activity.getIntent();
         resultIntent.putExtra("delete", post);
         // position holds the code, so it is always -17 here rather than a row index.
         resultIntent.putExtra("position", code);
         this.host.activity.setResult(-17, resultIntent);
         Intent broadcast = new Intent("Main_MyFragemntThird.sample.ACTION");
         broadcast.setPackage(this.host.activity.getPackageName());
         broadcast.putExtra("post", post);
         broadcast.putExtra("position", code);
         this.host.activity.sendBroadcast(broadcast);
         this.host.activity.finish();
      }

   }
}
