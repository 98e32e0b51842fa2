/*
 * Loads every content row of one category on a background thread. It stores the list in
 * activity.contents as well as returning it, then sends message 2 to handler2, whose handling
 * reads that field rather than the task result.
 */
package com.obvetro.wewise.activity.content;

import android.os.AsyncTask;

import java.util.List;

import com.obvetro.wewise.cn.content.DetailContent;
import com.obvetro.wewise.db.DatabaseHelper;

class LoadContentTask extends AsyncTask<Integer, Void, List<DetailContent>> {

    final DetailContentActivity activity;

    LoadContentTask(DetailContentActivity activity) {
        this.activity = activity;
    }

    @Override
    protected List<DetailContent> doInBackground(Integer... params) {
        return loadFromDb(params);
    }

    @Override
    protected void onPostExecute(List<DetailContent> contents) {
        onContentLoaded(contents);
    }

    protected List<DetailContent> loadFromDb(Integer... params) {
        activity.database = DatabaseHelper.getInstance(activity).getReadableDatabase();
        // params[0] is the category id. It is auto-unboxed, so a null argument throws
        // NullPointerException.
        int categoryId = params[0];
        activity.contents = DatabaseHelper.loadContentsByCategory(activity.database, categoryId);
        return activity.contents;
    }

    protected void onContentLoaded(List<DetailContent> contents) {
        // The list passed in is not used here. Only the message is sent.
        activity.handler2.sendEmptyMessage(2);
    }
}
