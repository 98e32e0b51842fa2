/*
 * Applies the read-state UI change on the main thread after MarkReadTask's database writes. It
 * swaps the dot image, sets the item's favorite flag, records its id in readList and advances
 * pageIndex by one.
 */
package com.obvetro.wewise.activity.content;

import com.obvetro.wewise.R;
import com.obvetro.wewise.cn.content.DetailContent;

class MarkReadUiTask implements Runnable {

    final MarkReadTask owner;
    private final DetailContent content;

    MarkReadUiTask(MarkReadTask owner, DetailContent content) {
        this.owner = owner;
        this.content = content;
    }

    @Override
    public void run() {
        owner.activity.dotStart.setImageResource(R.drawable.dot_end);
        content.setFavorite(true);
        // readList is the list that UploadScoreTask later sends.
        owner.activity.readList.add(content.getWordCount());
        owner.activity.pageIndex++;
    }
}
