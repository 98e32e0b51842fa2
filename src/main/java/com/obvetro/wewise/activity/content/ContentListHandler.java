/*
 * Refreshes the activity's pull-to-refresh category list on its message loop. Every message first
 * hides the progress indicator, then 111 loads categories, 0 updates or builds the list adapter,
 * and 1 ends the list's refresh state.
 */
package com.obvetro.wewise.activity.content;

import android.os.Handler;
import android.os.Message;

import com.obvetro.wewise.adapter.content.ContentListAdapter2;

class ContentListHandler extends Handler
{
    final ContentSecondListViewActivity activity;

    ContentListHandler(ContentSecondListViewActivity contentsecondlistviewactivity)
    {
        super();
        activity = contentsecondlistviewactivity;
    }

    public void handleMessage(Message message)
    {
        activity.hideProgress();
        // Codes other than 111, 0 and 1 only hide progress. Message 0 ends by sending 1 through
        // the activity's handler, so the refresh spinner stops once the data is shown.
        switch(message.what)
        {
        case 111: 
            activity.loadCategories();
            break;
        case 0:
            if(activity.contentAdapter != null)
            {
                activity.contentAdapter.notifyDataSetChanged();
            } else
            {
                // On the first arrival the adapter is built over the activity's categories list
                // itself, so later changes to that list only need notifyDataSetChanged.
                activity.contentAdapter = new ContentListAdapter2(activity, activity.categories, activity.title, activity.parentId);
                activity.listView.setAdapter(activity.contentAdapter);
                activity.contentAdapter.notifyDataSetChanged();
            }
            activity.handler.sendEmptyMessage(1);
            break;
        case 1:
            activity.hideProgress();
            activity.listView.onRefreshComplete();
            break;
        }
    }
}
