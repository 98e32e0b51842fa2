/*
 * Runs the fragment's UI work for each message code. Code 0 hides loading and completes the pull
 * refresh, 3 starts the local database load, 291 refreshes the adapter or asks for one, and 18
 * creates the adapter once the lists exist.
 */
package com.obvetro.wewise.category;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.obvetro.wewise.adapter.content.ContentListAdapter;

class MainHandler extends Handler {
	final MainSecondFragment fragment;

	MainHandler(MainSecondFragment outer) {
		fragment = outer;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			fragment.hideLoading();
			fragment.pullToRefreshListView.onRefreshComplete();
			MainSecondFragment.pullRefreshed = false;
		} else if (msg.what == 3) {
			fragment.loadLocalData();
		} else if (msg.what == 291) {
			if (fragment.adapter != null) {
				fragment.adapter.notifyDataSetChanged();
				fragment.handler.sendEmptyMessage(0);
			} else {
				fragment.handler.sendEmptyMessage(18);
			}
		} else if ((msg.what == 18) && (MainSecondFragment.recommendList != null) && (fragment.categories != null)
				&& (fragment.adapter == null)) {
			Log.i("ofelia", "recommend pass from Main_MyFragemntSecond to ContentOne_ListViewAdapter:"
					+ MainSecondFragment.recommendList);
			fragment.adapter = new ContentListAdapter(fragment.activity, fragment.categories, MainSecondFragment.recommendList, fragment);
			fragment.listView.setAdapter(fragment.adapter);
			fragment.adapter.notifyDataSetChanged();
			fragment.handler.sendEmptyMessage(0);
		}
	}
}
