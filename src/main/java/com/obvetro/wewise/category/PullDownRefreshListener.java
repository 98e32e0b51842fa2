/*
 * On pull-to-refresh, sets the last-updated label to the current date and time. It then broadcasts
 * a reload request when FirstFragment has no user stats yet, or otherwise ends the refresh at
 * once.
 */
package com.obvetro.wewise.category;

import android.content.Intent;
import android.text.format.DateUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 用于检测用户下拉刷新的时间监听器
 */
class PullDownRefreshListener implements PullToRefreshBase.OnRefreshListener {

    final FirstFragment fragment;

    PullDownRefreshListener(FirstFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        String label = DateUtils.formatDateTime(fragment.activity, System.currentTimeMillis(),
            DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                    | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        if (FirstFragment.userStats == null) {
            Intent intent = new Intent("Main_MyFragemntFrist.demo_Recevicer");
            fragment.activity.sendBroadcast(intent);
            // Returns without calling onRefreshComplete, so the refresh indicator stays active on
            // this path.
            return;
        }
        refreshView.onRefreshComplete();

    }

}
