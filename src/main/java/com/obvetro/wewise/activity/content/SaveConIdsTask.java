/*
 * Writes the getWordCount ids of all contents before currentIndex to the private file conIds.txt
 * through CacheUtil.
 */
package com.obvetro.wewise.activity.content;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import com.obvetro.wewise.util.CacheUtil;

class SaveConIdsTask implements Runnable {

    final DetailContentActivity activity;

    SaveConIdsTask(DetailContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        List<Integer> readedIds = new ArrayList<Integer>();
        // With currentIndex 3, items 0, 1 and 2 are written. With 0, an empty list is written.
        for (int i = 0; i < activity.currentIndex; i++) {
            readedIds.add(activity.contents.get(i).getWordCount());
        }
        try {
            // MODE_PRIVATE replaces any earlier file, so only the latest list is kept.
            FileOutputStream out = activity.openFileOutput("conIds.txt",
                    Context.MODE_PRIVATE);
            CacheUtil.writeObject(out, readedIds);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }
}
