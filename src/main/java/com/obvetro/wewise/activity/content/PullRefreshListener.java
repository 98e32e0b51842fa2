/*
 * Handles both pull gestures of the category list. Each one stamps the refresh header with the
 * current abbreviated date and time, then either reloads the categories or sends message 1 to the
 * activity's handler.
 */
package com.obvetro.wewise.activity.content;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

    final ContentSecondListViewActivity activity;

    PullRefreshListener(ContentSecondListViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        String label = DateUtils.formatDateTime(activity.getApplicationContext(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        ListView listview = activity.listView.getRefreshableView();
        // An empty list triggers a real category load. A list with at least one row only sends
        // message 1, so pulling down on a filled list does not call loadCategories.
        if (listview.getCount() < 1) {
            activity.loadCategories();
        } else {
            activity.handler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        String label = DateUtils.formatDateTime(activity.getApplicationContext(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // Pulling up always just sends message 1, whatever the list holds.
        activity.handler.sendEmptyMessage(1);
    }
}
