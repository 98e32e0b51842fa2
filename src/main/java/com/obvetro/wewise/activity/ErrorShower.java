/*
 * Runs on the UI thread when PostFetcher fails, showing the network toast and posting message 0 to
 * GuideActivity's handler after 1.8 seconds.
 */
package com.obvetro.wewise.activity;

class ErrorShower implements Runnable {
    final PostFetcher fetcher;

    ErrorShower(PostFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public void run() {
        this.fetcher.activity.showToast("报告主人！网络离家出走，去火星吃麻辣烫啦~~");
        this.fetcher.activity.handler.sendEmptyMessageDelayed(0, 1800L);
    }
}
