/*
 * Reloads the subcategories under the activity's parentId from the local database off the UI
 * thread. It then puts them into the activity's categories list on the UI thread and records in
 * prefs when every one is read. Last, it sends message 0 so the activity's handler refreshes the
 * list.
 */
package com.obvetro.wewise.activity.content;

import android.os.AsyncTask;

import com.obvetro.wewise.cn.content.ContentSecond;
import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.db.DatabaseHelper;

import java.util.Iterator;
import java.util.List;

class ReadStatusTask extends AsyncTask
{
    final ContentSecondListViewActivity activity;

    ReadStatusTask(ContentSecondListViewActivity contentsecondlistviewactivity)
    {
        super();
        activity = contentsecondlistviewactivity;
    }

    protected Object doInBackground(Object... aobj)
    {
        return loadReadStatus();
    }

    protected Void loadReadStatus(Void... avoid)
    {
        activity.database = DatabaseHelper.getInstance(activity).getReadableDatabase();
        // parentId is passed as text, e.g. 5 becomes "5".
        List list = DatabaseHelper.loadSubCategories(activity.database, (new StringBuilder()).append(activity.parentId).append("").toString());
        if(list != null)
        {
            // The list is cleared and refilled rather than replaced, so the adapter's reference
            // stays valid. The UI thread does it, before message 0, as the list view reads it there.
            activity.runOnUiThread(new Runnable()
            {
                public void run()
                {
                    activity.categories.clear();
                    activity.categories.addAll(list);
                }
            });
        }
        // flag stays true only if no subcategory reports itself unread. So an empty list also sets
        // twotitle_readed.
        boolean flag = true;
        Iterator iterator = list.iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            if(!((ContentSecond)iterator.next()).isCategoryReaded())
            {
                flag = false;
                break;
            }
        } while(true);
        if(flag)
            AppConfig.prefs.edit().putBoolean("twotitle_readed", true).commit();
        activity.handler.sendEmptyMessage(0);
        return null;
    }
}
