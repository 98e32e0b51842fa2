/*
 * Runs on the UI thread with the list ContentFetchTask produced. A non-empty list opens
 * DetailContentActivity with the whole list and then finishes the host activity. A null or empty
 * list instead posts message 0 to the activity's handler after 1.8 seconds.
 */
package com.obvetro.wewise.activity;

import android.content.Intent;

import com.obvetro.wewise.activity.content.DetailContentActivity;
import com.obvetro.wewise.cn.content.DetailContent;

import java.io.Serializable;
import java.util.List;

class DetailLauncher implements Runnable {
    final ContentFetchTask host;
    private final List contents;

    DetailLauncher(ContentFetchTask host, List contents) {
        this.host = host;
        this.contents = contents;
    }

    @Override
    public void run() {
        if (this.contents != null && this.contents.size() > 0) {
            // conId comes from the first element's getWordCount(), so every use assumes
            // DetailContent items; any other element type throws ClassCastException here.
            host.activity.startActivity(new Intent(host.activity.activity, DetailContentActivity.class).putExtra("title", "").putExtra("conId",
                    ((DetailContent) this.contents.get(0))
                            .getWordCount()).putExtra("data",
                            (Serializable) this.contents));
            host.activity.finish();
        } else {
            host.activity.handler.sendEmptyMessageDelayed(0, 1800L);
        }
    }
}
