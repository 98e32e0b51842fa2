/*
 * Runs on the UI thread once PostFetcher has built a UserPost, opening the comment screen for that
 * post and then finishing the fetcher's GuideActivity so it leaves the back stack.
 */
package com.obvetro.wewise.activity;

import android.content.Intent;

import com.obvetro.wewise.activity.fatx.FatxShowUserCommentSendActivity;
import com.obvetro.wewise.model.UserPost;

class CommentOpener implements Runnable {
    final PostFetcher fetcher;
    private final UserPost post;

    CommentOpener(PostFetcher fetcher, UserPost userPost) {
        this.fetcher = fetcher;
        this.post = userPost;
    }

    @Override
    public void run() {
        Intent intentComment = new Intent(this.fetcher.activity,
                FatxShowUserCommentSendActivity.class);
        // The post travels as an Intent extra, so UserPost must be Serializable or Parcelable for
        // this putExtra overload to compile.
        intentComment.putExtra("data", this.post);
        intentComment.putExtra("title", "评论");
        intentComment.putExtra("position", 0);
        this.fetcher.activity.startActivity(intentComment);
        this.fetcher.activity.finish();
    }
}
