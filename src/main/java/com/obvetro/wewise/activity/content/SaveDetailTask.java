/*
 * Persists a fetched list of DetailContent items and their stories inside one SQLite transaction
 * on a background thread. Each item's old row is deleted by id or title and rewritten through
 * insertTenColumns. The row is then updated with the collect flag and date, which those ten
 * columns do not include, and the item's stories go into t_story_content. The owner's categoryDate
 * is saved under its categoryId before the transaction is marked successful. Message 0 goes to
 * handler2 after the transaction ends, whether it committed or not.
 */
package com.obvetro.wewise.activity.content;

import android.content.ContentValues;
import android.os.AsyncTask;

import java.util.List;

import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.cn.content.DetailContent;
import com.obvetro.wewise.cn.content.DetailContentStory;
import com.obvetro.wewise.db.DatabaseHelper;

class SaveDetailTask extends AsyncTask<Void, Void, Void> {

    final DetailContentActivity.DetailLoadTask owner;
    /**
     * The list is raw and is cast to DetailContent in the loop, so a wrong element type aborts the
     * whole save.
     */
    private final List contents;

    SaveDetailTask(DetailContentActivity.DetailLoadTask owner, List contents) {
        this.owner = owner;
        this.contents = contents;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return saveContents(params);
    }


    protected Void saveContents(Void... params) {

        try {
            owner.activity.database.beginTransaction();
            for (DetailContent content : (List<DetailContent>) contents) {
                // isVideo is 1 for a published item and 0 otherwise, and it is passed as text.
                int isVideo = 0;
                if (content.isPublished()) {
                    isVideo = 1;
                }
                // Deleting by id or title first keeps a single row per item, even when the same
                // title comes back under another id.
                owner.activity.database.delete("t_kconid_content",
                        "kConId = ? or kConTitle = ? ", new String[]{
                                content.getWordCount() + "", content.getKConTitle()});

                // All ten values are passed as strings. For example, isPinned() becomes the text
                // true or false.
                DatabaseHelper.insertTenColumns(
                        owner.activity.database,
                        "t_kconid_content",
                        "kConId",
                        "kConTitle",
                        "categoryId",
                        "kConSerial",
                        "kConSummary",
                        "kConSubhead",
                        "kConImgUrl",
                        "kConPraiseCount",
                        "isUserPraise",
                        "isShow",
                        content.getWordCount() + "",
                        content.getKConTitle(),
                        content.getPosition() + "",
                        content.getSortOrder() + "",
                        content.getCoverUrl(),
                        content.getContent(),
                        content.getAudioUrl(),
                        content.getViewCount() + "",
                        isVideo + "",
                        content.isPinned() + "");
                com.httpkit.core.util.LogUtils.d("detailscontent insert into ok----");

                // The collect flag (1 or 0) and kConDate, taken from getSummary(), go in a
                // separate update keyed by the same kConId, so it relies on the row inserted just
                // above.
                ContentValues values = new ContentValues();
                values.put("isCollect",
                        (content.isRecommended()) ? 1 : 0);
                values.put("kConDate", content.getSummary());
                owner.activity.database.update("t_kconid_content", values, "kConId = ?",
                        new String[]{content.getWordCount() + ""});

                List<DetailContentStory> stories = content.getComments();
                // A null story list is skipped. Story rows are inserted without a prior delete.
                if (stories != null) {
                    for (DetailContentStory story : stories) {
                        values = new ContentValues();
                        values.put("kConId",
                                story.getStoryLevel());
                        values.put("storyContent",
                                story.getStoryContent());
                        values.put("storyTitle",
                                story.getStoryTitle());
                        values.put("storyId",
                                story.getStoryId());
                        owner.activity.database.insert("t_story_content", null,
                                values);
                        com.httpkit.core.util.LogUtils.d("detailcontentstory insert into ok---" + story.getStoryTitle());
                    }
                }
            }
            // This is written before setTransactionSuccessful, so an exception anywhere in the
            // loop leaves the saved date unchanged and rolls back every row.
            AppConfig.prefs.edit().putString(owner.categoryId + "", owner.categoryDate).commit();
            owner.activity.database.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            owner.activity.database.endTransaction();
            // Sent after endTransaction, so whoever handles message 0 sees the final database
            // state, committed or rolled back.
            owner.activity.handler2.sendEmptyMessage(0);
        }

        return null;
    }
}
