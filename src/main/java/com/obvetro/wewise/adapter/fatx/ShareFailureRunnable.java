package com.obvetro.wewise.adapter.fatx;

import com.obvetro.wewise.widget.ToastUtil;

class ShareFailureRunnable implements Runnable {
    private final Throwable error;
    final ShareBaseAdapter adapter;

    ShareFailureRunnable(ShareBaseAdapter adapter0, Throwable error0) {
        adapter = adapter0;
        error = error0;
    }

    @Override
    public void run() {
        ToastUtil.show(adapter.activity, "分享失败" + error.getMessage());
    }
}
