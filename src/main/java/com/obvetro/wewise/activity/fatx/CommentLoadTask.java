/*
 * Applies a comment-list response to the activity: it copies counters and text from the "userPost"
 * object onto the shown post, merges the "postComment" array into its comments, creates or
 * refreshes the list adapter and scrolls. The owning thread's loadType decides placement: 2
 * prepends, other values append. Each branch ends by posting message 2 to the activity handler.
 */
package com.obvetro.wewise.activity.fatx;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.obvetro.wewise.util.JsonParser;
import com.obvetro.wewise.view.AdPopup;
import com.obvetro.wewise.widget.ToastUtil;

class CommentLoadTask implements Runnable {
   final FatxShowUserCommentSendActivity.LoadCommentsThread owner;
   private final String result;

   CommentLoadTask(FatxShowUserCommentSendActivity.LoadCommentsThread owner, String result) {
      this.owner = owner;
      this.result = result;
   }

   @Override
   public void run() {
      if(this.result == null) {
         this.owner.activity.handler.sendEmptyMessage(2);
      } else if("报告主人！网络离家出走，去火星吃麻辣烫啦~~".equals(this.result)) {
         // A result equal to this fixed message is failure text, not JSON, so it is toasted
         // instead of parsed.
         ToastUtil.show(this.owner.activity.getApplicationContext(), this.result);
         this.owner.activity.handler.sendEmptyMessage(2);
      } else {
         try {
            JSONObject response = new JSONObject(this.result);
            JSONObject postJson = response.getJSONObject("userPost");
            // Post fields are overwritten before the comment array is checked, so counters update
            // even when no new comments arrive.
            owner.activity.userPost.setDespiseCount(postJson.getInt("postNoPraiseCount"));
            owner.activity.userPost.setPraiseCount(postJson.getInt("postPraiseCount"));
            owner.activity.userPost.setUserPraised(postJson.getInt("postPraise") == 1);
            owner.activity.userPost.setFollowed(postJson.getInt("postNoPraise") == -1);
            owner.activity.userPost.setPostTime(postJson.getString("postDate"));
            owner.activity.userPost.setPostContent(postJson.getString("postContent"));
            owner.activity.userPost.setCommentCount(postJson.getInt("commentCount"));
            List newComments = JsonParser.parsePostComments(response.getJSONArray("postComment").toString());
            if(newComments != null && newComments.size() != 0) {
               List comments = this.owner.activity.userPost.getComments();
               if(comments == null) {
                  comments = new ArrayList();
               }

               // The size before merging is kept so a load-more can scroll to the first appended
               // row: with 20 existing and 10 new comments, the selection goes to index 20.
               this.owner.activity.oldCommentCount = comments.size();
               if(this.owner.loadType == 2) {
                  comments.addAll(0, newComments);
                  this.owner.activity.userPost.setComments(comments);
               } else {
                  comments.addAll(newComments);
                  this.owner.activity.userPost.setComments(comments);
               }

               if(this.owner.activity.postAdapter != null) {
                  this.owner.activity.postAdapter.notifyDataSetChanged();
               } else {
                  // This branch builds the adapter and adds the footer only when no adapter is set
                  // yet; later responses just notify the existing adapter.
                  this.owner.activity.postAdapter = new CommentListDeleteAdapter(this, this.owner.activity.userPost, this.owner.activity, "", this.owner.activity.handler);
                  this.owner.activity.listView.setAdapter(this.owner.activity.postAdapter);
                  this.owner.activity.listView.addFooterView(AdPopup.createView(this.owner.activity));
               }

               // A load-more from a nonzero comment id scrolls to the first appended comment; anything
               // else jumps to the top.
               if(this.owner.loadType == 1 && this.owner.requestCommentId != 0) {
                  this.owner.activity.listView.setSelection(this.owner.activity.oldCommentCount);
               } else {
                  this.owner.activity.listView.setSelection(0);
               }
            } else {
               // An empty or null page still ends the refresh; the early return skips the second
               // message 2 below.
               this.owner.activity.handler.sendEmptyMessage(2);
               return;
            }
         } catch (JSONException e) {
            e.printStackTrace();
         }

         // Reached after a successful merge or a JSON parse error, so both outcomes end the
         // refresh.
         this.owner.activity.handler.sendEmptyMessage(2);
      }

   }
}
