/*
 * Orders posts by id from highest to lowest: for ids 5 and 9, compare returns 4, so id 9 sorts
 * first.
 */
package com.obvetro.wewise.activity.fatx;

import com.obvetro.wewise.model.UserPost;

import java.util.Comparator;

class DescendingPostIdComparator implements Comparator<UserPost> {
   final FatxContentActivity.LoadPostsTask owner;

   DescendingPostIdComparator(FatxContentActivity.LoadPostsTask owner) {
      this.owner = owner;
   }

   @Override
   public int compare(UserPost first, UserPost second) {
      return second.getPostId() - first.getPostId();
   }
}
