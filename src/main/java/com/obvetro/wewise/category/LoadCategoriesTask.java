/*
 * Loads the cached recommendation list and the stored categories on a background thread, then
 * copies them into the fragment on the UI thread. doInBackground keeps both results in fields only
 * when the category query returns a list. onPostExecute then either refreshes the existing
 * adapter, or fills the fragment's lookup maps and posts message 18 so the handler builds the
 * adapter.
 */
package com.obvetro.wewise.category;

import android.os.AsyncTask;

import com.obvetro.wewise.cn.content.CategoryContent;
import com.obvetro.wewise.db.DatabaseHelper;
import com.obvetro.wewise.util.CacheUtil;
import com.obvetro.wewise.util.MyApplication;

import java.util.List;

class LoadCategoriesTask extends AsyncTask<Void, Void, Void> {

	final MainSecondFragment fragment;
	private List recommend;
	private List<CategoryContent> categoryList;

	LoadCategoriesTask(MainSecondFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected Void doInBackground(Void... params) {

		return loadFromDatabase(params);
	}

	@Override
	protected void onPostExecute(Void result) {

		showResult(result);
	}

	protected Void loadFromDatabase(Void... params) {
		List recommend = (List) CacheUtil.readObject(MyApplication.openRecommendInput(fragment.getActivity()));
	  // Replaces the fragment's database handle with a readable one before the category query uses
	  // it.
	  fragment.database = DatabaseHelper.getInstance(fragment.getActivity()).getReadableDatabase();
		List<CategoryContent> categoryList = DatabaseHelper.loadCategories(fragment.database);
		// A null category result posts message 0, which ends the loading and refresh state; the
		// fields stay null, so showResult skips the copy.
		if (categoryList == null) {
			fragment.handler.sendEmptyMessage(0);
		} else {
			this.recommend = recommend;
			this.categoryList = categoryList;
		}
		return null;
	}

	protected void showResult(Void result) {
		fragment.hideLoading();
		if (categoryList != null) {
			// Clearing before adding means a repeated load replaces the lists rather than
			// appending duplicates.
			MainSecondFragment.recommendList.clear();
			if (recommend != null) MainSecondFragment.recommendList.addAll(recommend);
			
			fragment.categories.clear();
			fragment.categories.addAll(categoryList);
		}
		if ((MainSecondFragment.recommendList == null) || (fragment.categories == null)) {
			return;
		}
		if (fragment.adapter != null) {
			fragment.adapter.notifyDataSetChanged();
		} else {
			fragment.fillCategoryMaps();
			fragment.handler.sendEmptyMessage(18);
		}
	}
}
