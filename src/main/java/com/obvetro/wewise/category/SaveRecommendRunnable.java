/*
 * Parses the server's recommendation array on a worker thread. When it yields items, it writes
 * them to the recommendation cache, posts message 3 to reload local data and stores the content
 * date. A null or empty parse result writes nothing, posts no message and leaves the stored date
 * unchanged.
 */
package com.obvetro.wewise.category;

import android.util.Log;

import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.util.CacheUtil;
import com.obvetro.wewise.util.JsonParser;
import com.obvetro.wewise.util.MyApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

class SaveRecommendRunnable implements Runnable {
	private final JSONArray recommendArray;
	final MainSecondFragment.CategoryLoadTask task;

	SaveRecommendRunnable(MainSecondFragment.CategoryLoadTask outer, JSONArray recommendArr) {
		this.task = outer;
		this.recommendArray = recommendArr;
	}


	@Override
	public void run() {
		List recommends = new ArrayList();
		
			recommends = JsonParser.parseContents(this.recommendArray.toString());
			Log.i("ofelia", "recommend from web(Main_MyFragemntSecond>handler):" + recommends);

			if ((recommends != null) && (recommends.size() > 0)) {
				CacheUtil.writeObject(MyApplication.openRecommendOutput(task.fragment.getActivity()), recommends);
				task.fragment.handler.sendEmptyMessage(3);
				AppConfig.prefs.edit().putString("conDate", this.task.lastConDate).commit();
			}
		
	}
}
