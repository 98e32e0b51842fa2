package com.obvetro.wewise.activity;

class QqLoginCompleteRunnable implements Runnable {
    final QqLoginListener listener;

    QqLoginCompleteRunnable(QqLoginListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.startQqTask();
    }
}
