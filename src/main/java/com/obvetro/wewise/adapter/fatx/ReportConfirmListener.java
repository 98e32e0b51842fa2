/*
 * Dialog button listener that starts deleting a post. It passes the post to the adapter's
 * deletePost with a ReportCallback carrying the same post and position, so the post leaves the
 * list only when that callback reports success.
 */
package com.obvetro.wewise.adapter.fatx;

import android.content.DialogInterface;

import com.obvetro.wewise.model.UserPost;

class ReportConfirmListener implements DialogInterface.OnClickListener {
    final ShareBaseAdapter adapter;
    private final UserPost post;
    private final int position;

    ReportConfirmListener(ShareBaseAdapter adapter, UserPost post, int position) {
        this.adapter = adapter;
        this.post = post;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.adapter.deletePost(this.post, new ReportCallback(this, this.post, this.position));
    }
}
