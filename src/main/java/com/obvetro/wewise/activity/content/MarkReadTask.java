/*
 * Marks one content item as read in the database, then hands the UI update to the main thread. It
 * flags the item's row in t_kconid_content and its category row in t_category_title. It then looks
 * that category up to find its parent and flags the parent too, so one read marks two category
 * levels. The UI changes run through runOnUiThread as MarkReadUiTask.
 */
package com.obvetro.wewise.activity.content;

import android.content.ContentValues;
import android.database.Cursor;

import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.cn.content.DetailContent;

class MarkReadTask implements Runnable {

    final DetailContentActivity activity;
    private final DetailContent content;

    MarkReadTask(DetailContentActivity activity, DetailContent content) {
        this.activity = activity;
        this.content = content;
    }

    @Override
    public void run() {
        ContentValues values = new ContentValues();
        values.put("kReaded", 1);
        AppConfig.database.update("t_kconid_content", values,
                "kConId = ?", new String[]{content.getWordCount() + ""});

        values = new ContentValues();
        values.put("categoryReaded", 1);
        // getPosition() is used as the category id for both this update and the lookup below.
        AppConfig.database.update("t_category_title", values, "categoryId = ?",
                new String[]{content.getPosition() + ""});

        Cursor cursor = AppConfig.database.rawQuery("select * from t_category_title where categoryId = ?",
                new String[]{content.getPosition() + ""});
        // If the category row is missing, the parent step is skipped. When there are several
        // matches, only the first row's parent is flagged.
        if (cursor.getCount() > 0) {
            cursor.moveToNext();
            int pid = cursor.getInt(cursor.getColumnIndex("categoryParentId"));
            values = new ContentValues();
            values.put("categoryReaded", 1);
            AppConfig.database.update("t_category_title", values,
                    "categoryId = ?", new String[]{pid + ""});
        }
        cursor.close();
        activity.runOnUiThread(new MarkReadUiTask(this, content));
    }
}
