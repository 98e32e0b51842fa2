/*
 * Once a Sina login has completed, runs on the UI thread and starts the Sina task of the
 * listener's activity.
 */
package com.obvetro.wewise.activity;

class SinaLoginCompleteRunnable implements Runnable {
    final SinaLoginListener listener;

    SinaLoginCompleteRunnable(SinaLoginListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.startSinaTask();
    }
}
