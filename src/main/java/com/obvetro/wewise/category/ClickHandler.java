/*
 * On click, reloads the post list by calling loadPosts with the static page value and the
 * fragment's current page.
 */
package com.obvetro.wewise.category;

import android.view.View;

class ClickHandler implements View.OnClickListener {

    final PostListFragment fragment;

    ClickHandler(PostListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadPosts(PostListFragment.page, fragment.currentPage); // 重新加载列表
    }

}
