package com.obvetro.wewise.adapter.fatx;

import android.content.DialogInterface;

import com.obvetro.wewise.model.UserPost;

class ReportConfirmListener implements DialogInterface.OnClickListener {
    final ShareBaseAdapter adapter;
    private final UserPost post;
    private final int position;

    ReportConfirmListener(ShareBaseAdapter adapter0, UserPost post0, int position0) {
        adapter = adapter0;
        post = post0;
        position = position0;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.adapter.deletePost(this.post, new ReportCallback(this, this.post, this.position));
    }
}
