/*
 * Writes the fragment's merged categories to the t_category_title table on a worker thread. It
 * then stores the category date and posts message 3, so the fragment reloads from the database. It
 * runs after parseCategories has merged the server results, so local and server entries are both
 * written.
 */
package com.obvetro.wewise.category;

import android.util.Log;

import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.cn.content.CategoryContent;
import com.obvetro.wewise.db.DatabaseHelper;

class SaveCategoriesRunnable implements Runnable {

	final MainSecondFragment.CategoryLoadTask task;

	SaveCategoriesRunnable(MainSecondFragment.CategoryLoadTask outer) {
		this.task = outer;
	}

	/**
	 * 保存服务器一级标题到本地数据库
	 */
	@Override
	public void run() {
		
		for (int i = 0; i < this.task.fragment.categories.size(); i++) {
			CategoryContent  oneTitle = this.task.fragment.categories.get(i);
			Log.i("ofelia",
					"categories add to sql(FragemntSecond>handler):"
							+ oneTitle.toString().substring(oneTitle.toString().indexOf("categoryId"),
									oneTitle.toString().indexOf("categoryImgUrl")));
			// Deleting by id or title first keeps one row per category: a stored row that shares
			// either value is replaced, not duplicated. Every row is written with level 1 and
			// parent 0.
			this.task.fragment.database.delete("t_category_title", "categoryId = ? or categoryTitle = ?", new String[] {
					oneTitle.getCategoryId()+"", oneTitle.getCategoryTitle() });
			DatabaseHelper.insertSixColumns(
							this.task.fragment.database,
							"t_category_title",
							"categoryId", "categoryTitle", "categoryLevel", "categoryImgUrl",
									"categoryParentId", "categorySubhead",
							oneTitle.getCategoryId()+"", oneTitle.getCategoryTitle(), "1",
									oneTitle.getCategoryImgUrl(), "0", oneTitle.getCategorySubhead());
		}

		// The date is saved only after every row is written, so the next request asks for changes
		// since this sync.
		AppConfig.prefs.edit().putString("onetitle", this.task.lastCategoryDate).commit();
		this.task.fragment.handler.sendEmptyMessage(3);
	}
}
