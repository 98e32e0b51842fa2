/*
 * Re-posts itself on handler2 ten seconds later each time it runs, then sends message 273. The
 * cycle continues until this runnable is removed from handler2.
 */
package com.obvetro.wewise.activity.content;

class ReadTimerTask implements Runnable {

    final DetailContentActivity activity;

    ReadTimerTask(DetailContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler2.postDelayed(this, 10 * 1000);
        activity.handler2.sendEmptyMessage(273);
    }
}
