/*
 * Posts list adapter created by the content loading task; removePost is overridden with an empty
 * body, so removal requests leave the list and screen unchanged.
 */
package com.obvetro.wewise.activity.fatx;

import android.app.Activity;
import android.view.View;

import com.obvetro.wewise.adapter.fatx.FatxListAdapter;
import com.obvetro.wewise.model.UserPost;

import java.util.List;

class ContentListAdapter extends FatxListAdapter {
    final FatxContentActivity.LoadPostsTask owner;

    ContentListAdapter(FatxContentActivity.LoadPostsTask owner, List posts, Activity context, String tag, View view) {
        super(posts, context, tag, view);
        this.owner = owner;
    }

    @Override
    public void removePost(UserPost post, int code) {
    }
}
