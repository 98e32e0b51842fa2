/*
 * List adapter for the content screen's posts whose removePost override has an empty body, so
 * calls to removePost change nothing here.
 */
package com.obvetro.wewise.activity.fatx;

import android.app.Activity;
import android.view.View;

import com.obvetro.wewise.adapter.fatx.FatxListAdapter;
import com.obvetro.wewise.model.UserPost;

import java.util.List;

class ContentItemAdapter extends FatxListAdapter {
   final FatxContentActivity activity;

   ContentItemAdapter(FatxContentActivity activity, List posts, Activity context, String tag, View view) {
      super(posts, context, tag, view);
      this.activity = activity;
   }

   @Override
   public void removePost(UserPost post, int code) {
   }
}
