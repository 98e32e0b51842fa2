/*
 * Replaces stored second-level category rows in t_category_title with a fetched list, inside one
 * SQLite transaction, on whatever thread runs it. For each item it deletes any row that matches
 * either its id or its title, then inserts a fresh row, so no old row for that id or title is left
 * behind. After the loop it records the owner's categoryDate in preferences under the activity's
 * parentId. Only then does it mark the transaction successful.
 */
package com.obvetro.wewise.activity.content;

import android.content.ContentValues;

import java.util.List;

import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.cn.content.ContentSecond;

class CategoryWriteTask implements Runnable {

    final ContentSecondListViewActivity.CategoryFetchTask owner;
    private final List items;

    CategoryWriteTask(ContentSecondListViewActivity.CategoryFetchTask owner, List items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void run() {
        try {
            owner.activity.database.beginTransaction();
            // The list is raw and cast unchecked. An element that is not a ContentSecond throws
            // ClassCastException, which the catch only logs, and the transaction then rolls back.
            for (ContentSecond parent : (List<ContentSecond>) items) {
                owner.activity.database.delete("t_category_title",
                        "categoryId = ? or categoryTitle = ? ", new String[]{
                                parent.getCategoryId() + "", parent.getTitle()});
                ContentValues values = new ContentValues();
                values.put("categoryId", parent.getCategoryId());
                values.put("categoryTitle", parent.getTitle());
                // Every row written here gets level 2, and categoryParentId ties it to its parent
                // row.
                values.put("categoryLevel", 2);
                values.put("categoryImgUrl", parent.getUrl());
                values.put("categoryClearScore", parent.getCategoryClearScore());
                // A locked item is stored as 1 and an unlocked one as 0.
                values.put("categoryLock", (parent.isLock()) ? 1 : 0);
                values.put("categorySubhead", parent.getSubHead());
                values.put("categoryParentId", parent.getParentId());
                owner.activity.database.insert("t_category_title", null, values);
                com.httpkit.core.util.LogUtils.d("content insert 222222 into ok");
            }
            // The date is written before setTransactionSuccessful, so an exception in the loop
            // leaves both the rows and the saved date unchanged.
            AppConfig.prefs.edit().putString(owner.activity.parentId + "", owner.categoryDate).commit();
            owner.activity.database.setTransactionSuccessful();
        } catch (Exception e) {
            com.httpkit.core.util.LogUtils.e("sql insert error");
        } finally {
            owner.activity.database.endTransaction();
            // This is sent from finally, so the handler gets message 111 after success and after
            // failure alike, with nothing to tell them apart.
            owner.activity.handler.sendEmptyMessage(111);
        }
    }
}
