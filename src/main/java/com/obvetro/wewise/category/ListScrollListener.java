/*
 * Copies the first visible row index into the fragment's shared listPosition field on each
 * onScroll call; scroll-state changes do nothing.
 */
package com.obvetro.wewise.category;

import android.widget.AbsListView;

/**
 * 记住列表第一条可见的位置，广播刷新列表后回到这里
 */
class ListScrollListener implements AbsListView.OnScrollListener {

    final PostListFragment fragment;

    ListScrollListener(PostListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // Overwritten on each call, so the field holds the latest top row.
        fragment.listPosition = firstVisibleItem;
    }
}
