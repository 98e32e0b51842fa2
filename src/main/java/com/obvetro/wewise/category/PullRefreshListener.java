/*
 * Drives both pull directions of the post list. Each direction first updates the last-updated
 * label with the current date and time. Pulling down reloads the list through loadPosts, and
 * pulling up calls requestPosts with the id of the last post in the loaded comments.
 */
package com.obvetro.wewise.category;

import android.text.format.DateUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

    final PostListFragment fragment;

    PullRefreshListener(PostListFragment fragment) {
        this.fragment = fragment;
    }

    // 刷新：更新时间标签并重新加载列表
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Combining date, time and FORMAT_ABBREV_ALL gives a short label with an abbreviated month
        // next to the clock time.
        String label = DateUtils.formatDateTime(fragment.activity, System.currentTimeMillis(),
            DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                    | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        fragment.loadPosts(PostListFragment.page, fragment.currentPage);
    }

    // 加载更多：从最后一条之后继续请求
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        String label = DateUtils.formatDateTime(fragment.activity, System.currentTimeMillis(),
            DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                    | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // getLastPostId receives the same leading argument 1 as requestPosts and the fragment's
        // loaded comment list.
        fragment.requestPosts(1, 168, fragment.currentPage,
            fragment.getLastPostId(1, fragment.getComments()), PostListFragment.page);
    }
}
