/*
 * Calls the activity's updateContentState for its current content with the arguments 2, 0 and
 * true.
 */
package com.obvetro.wewise.activity.content;

class LoadCurrentTask implements Runnable {

    final DetailContentActivity activity;

    LoadCurrentTask(DetailContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateContentState(2, activity.currentContent,
                0, true);
    }
}
