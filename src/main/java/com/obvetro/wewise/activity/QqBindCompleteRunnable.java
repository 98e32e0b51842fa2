/*
 * Posted to the UI thread by QqBindListener after a successful QQ authorization, and starts the QQ
 * login task there.
 */
package com.obvetro.wewise.activity;

class QqBindCompleteRunnable implements Runnable {
    final QqBindListener listener;

    QqBindCompleteRunnable(QqBindListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.startQqTask();
    }
}
